package com.tormevex.etool.user;

import android.view.View;

/**
 * Pronounces a footprint's word when its row button is tapped. On each click it builds a
 * pronunciation URL from the record's word and passes it to the adapter's playVoice.
 */
class VoicePlayClickListener implements View.OnClickListener {

	final FootprintAdapter adapter;
	private final Footprint footprint;

	VoicePlayClickListener(FootprintAdapter adapter, Footprint footprint) {
		this.adapter = adapter;
		this.footprint = footprint;
	}

	@Override
	public void onClick(View v) {
		// The word is appended to the URL as it is, so the URL changes with the record this
		// listener was built for.
		String voiceUrl = "http://dict.youdao.com/dictvoice?audio=" + footprint.getWord()
				+ "&type=2";
		this.adapter.playVoice(voiceUrl);
	}
}
