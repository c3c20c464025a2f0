package com.tormevex.etool.user;

import com.tormevex.etool.wordbook.WordbookSyncer;

/**
 * Playback callbacks are ignored.
 */
class VoiceCallbackListener implements WordbookSyncer.PlaybackListener {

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
