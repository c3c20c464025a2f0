/*
 * Forwards a MediaPlayer completion event to the listener of the PlayTask it was built with. The
 * listener is read at completion time, so one assigned after construction is still called.
 */
package com.tormevex.tushu.bookcache;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioPlayer.PlayTask task;

	PlaybackCompletionListener(AudioPlayer.PlayTask task)
	{
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (task.listener != null)
		{
			task.listener.onComplete();
		}
	}
}
