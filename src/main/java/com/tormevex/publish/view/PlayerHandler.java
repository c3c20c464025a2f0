/*
 * Does PublishAudioPlayer's UI work for its four message codes. A tick advances the elapsed time
 * and reposts itself one second later, the two animation codes start or stop playingAnimation, and
 * show-length redisplays the stored audioLength.
 */
package com.tormevex.publish.view;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
	final PublishAudioPlayer player;

	PlayerHandler(PublishAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PublishAudioPlayer.MESSAGE_TICK:
			// tick once per second while playing
			if (player.playing) {
				player.tickSecond();
				player.handler.sendEmptyMessageDelayed(PublishAudioPlayer.MESSAGE_TICK, 1000L);
			}
			// Once playing is false the tick is not reposted, so the chain ends until
			// playerStarted sends a new tick.
			break;
		case PublishAudioPlayer.MESSAGE_STOP_ANIMATION:
			player.playingAnimation.stop();
			break;
		case PublishAudioPlayer.MESSAGE_START_ANIMATION:
			player.playingAnimation.start();
			break;
		case PublishAudioPlayer.MESSAGE_SHOW_LENGTH:
			player.setAudioLength(player.audioLength);
			break;
		}
	}
}
