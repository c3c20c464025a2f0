package com.tormevex.publish.view;

import android.view.View;

/**
 * Click listener that sends every click to the player's togglePlayback, so one view both starts
 * and stops playback.
 */
class PlayToggleListener implements View.OnClickListener {
	final PublishAudioPlayer player;

	PlayToggleListener(PublishAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		player.togglePlayback();
	}

}
