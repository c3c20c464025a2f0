package com.tormevex.publish.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs player UI updates on the handler's thread; message codes: 1 tick, 2 stop animation, 3 start
 * animation, 4 refresh length.
 */
class PlayerHandler extends Handler {
	final PublishAudioPlayer player;

	PlayerHandler(PublishAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// tick once per second while playing
			if (player.playing) {
				player.tickSecond();
				// Schedules itself again, so ticking ends once playing is false.
				player.handler.sendEmptyMessageDelayed(1, 1000L);
			}
			break;
		case 2:
			player.playingAnimation.stop();
			break;
		case 3:
			player.playingAnimation.start();
			break;
		case 4:
			player.setAudioLength(player.audioLength);
			break;
		}
	}
}
