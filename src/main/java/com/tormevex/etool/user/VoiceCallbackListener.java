/*
 * Playback callback passed to VoicePlayer by FootprintAdapter; both success and playover do
 * nothing.
 */
package com.tormevex.etool.user;

import com.tormevex.etool.wordbook.VoicePlayer;

class VoiceCallbackListener implements VoicePlayer.PlaybackListener {

	final FootprintAdapter adapter;

	VoiceCallbackListener(FootprintAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void success() {
	}

	@Override
	public void playover() {
	}
}
