package com.tormevex.tushu.bookcache;

import android.media.MediaPlayer;

/**
 * Plays a word's voice once; the listener hears when it has ended.
 */
public class AudioPlayer
{
	public interface Listener
	{
		void onComplete();
	}

	static class PlayTask implements MediaPlayer.OnPreparedListener
	{
		/**
		 * Held so the completion listener can reach it through this task.
		 */
		final Listener listener;

		PlayTask(Listener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			mp.start();
		}
	}

	public static void play(String url, Listener listener)
	{
		PlayTask task = new PlayTask(listener);
		// A new player each call, so calls can overlap.
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(task);
		player.setOnCompletionListener(new PlaybackCompletionListener(task));
		try
		{
			player.setDataSource(url);
			player.prepareAsync();
		}
		catch (Exception e)
		{
			// A source that fails to load frees the player at once; the listener never hears.
			player.release();
		}
	}
}
