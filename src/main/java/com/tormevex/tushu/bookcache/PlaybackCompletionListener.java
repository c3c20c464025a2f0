package com.tormevex.tushu.bookcache;

import android.media.MediaPlayer;

/**
 * Forwards playback completion to the task's listener, if it has one.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioPlayer.PlayTask holder;

	PlaybackCompletionListener(AudioPlayer.PlayTask task)
	{
		this.holder = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (holder.listener != null)
		{
			holder.listener.onComplete();
		}
	}
}
