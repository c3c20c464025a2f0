/*
 * On a video size change, reads the size again from the player into the view and notifies the
 * view's player callback. When both dimensions are nonzero it fixes the surface to that size,
 * which lets SurfaceListener start playback once the sizes match.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;

class VideoSizeListener
    implements MediaPlayer.OnVideoSizeChangedListener
{
    final VideoPlayView view;

    VideoSizeListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        this.view.videoWidth = mp.getVideoWidth();
        this.view.videoHeight = mp.getVideoHeight();
        if (this.view.playerCallback != null)
            this.view.playerCallback.onStateChanged();
        if ((this.view.videoWidth != 0) && (this.view.videoHeight != 0))
            this.view.getHolder().setFixedSize(this.view.videoWidth, this.view.videoHeight);
    }
}
