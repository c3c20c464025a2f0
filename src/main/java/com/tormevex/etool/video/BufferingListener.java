/*
 * Copies the player's buffering percentage into the owning VideoPlayView's bufferPercentage field
 * on every update, so the view can read the latest value.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;

class BufferingListener
    implements MediaPlayer.OnBufferingUpdateListener
{
    final VideoPlayView view;

    BufferingListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        this.view.bufferPercentage = percent;
    }
}
