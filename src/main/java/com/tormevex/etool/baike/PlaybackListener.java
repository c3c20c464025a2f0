/*
 * Voice playback callback for BaikeDetailActivity; playover and success both do nothing.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.wordbook.VoicePlayer;

class PlaybackListener implements VoicePlayer.PlaybackListener {

	final BaikeDetailActivity activity;

	PlaybackListener(BaikeDetailActivity baikeDetailActivity) {
		activity = baikeDetailActivity;
	}

	public void playover() {
	}

	public void success() {
	}


}
