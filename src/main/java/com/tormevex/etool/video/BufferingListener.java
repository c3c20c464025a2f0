package com.tormevex.etool.video;

import android.media.MediaPlayer;

/**
 * Stores the latest buffering percentage, 0 to 100, on the view.
 */
class BufferingListener
    implements MediaPlayer.OnBufferingUpdateListener
{
    final VideoPlayView view;

    BufferingListener(VideoPlayView paramVideoPlayView)
    {
        this.view = paramVideoPlayView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
    {
        this.view.bufferPercentage = paramInt;
    }
}
