/*
 * Turns the AAC player's callbacks into PublishAudioPlayer state. A start sets playing, posts
 * MESSAGE_START_ANIMATION and a single MESSAGE_TICK, and reports onPlayStart. A stop and an
 * exception both clear playing, post the stop-animation and show-length messages, and report
 * onPlayStop. View work is sent as messages to player.handler instead of being done here, so
 * PlayerHandler performs it on the handler's thread.
 */
package com.tormevex.publish.view;

import android.util.Log;

import com.youdao.ysdk.media.AACPlayerCallback;

class PlayerCallback implements AACPlayerCallback {
	final PublishAudioPlayer player;

	PlayerCallback(PublishAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void playerStopped(int error) {
		// Cleared before the messages go out, so a pending MESSAGE_TICK finds playing false and
		// does not reschedule itself.
		player.playing = false;
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_STOP_ANIMATION);
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_SHOW_LENGTH);
		if (player.playerListener != null) {
			player.playerListener.onPlayStop();
		}
	}

	@Override
	public void playerStarted() {
		player.playing = true;
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_START_ANIMATION);
		// Sends the tick once; PlayerHandler keeps rescheduling it while playing.
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_TICK);
		if (player.playerListener != null) {
			player.playerListener.onPlayStart();
		}
	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {

	}

	@Override
	public void playerException(Throwable throwable) {
		player.playing = false;
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_STOP_ANIMATION);
		player.handler.sendEmptyMessage(PublishAudioPlayer.MESSAGE_SHOW_LENGTH);
		if (player.playerListener != null) {
			player.playerListener.onPlayStop();
		}
		// Apart from this log line, an exception is handled exactly like a normal stop.
		Log.e("PublishAudioPlayer", "error occured while playing audio", throwable);
	}
}
