/*
 * Ties the player to the lifecycle of the view's surface. On creation it stores the holder and
 * opens the video. On a size change it starts playback once the player is prepared and the surface
 * matches the video size. On destruction it hides the controller and releases the player.
 */
package com.tormevex.etool.video;

import android.view.SurfaceHolder;

class SurfaceListener
    implements SurfaceHolder.Callback
{
    final VideoPlayView view;

    SurfaceListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        this.view.surfaceWidth = width;
        this.view.surfaceHeight = height;
        if ((this.view.mediaPlayer != null) && (this.view.prepared) && (this.view.videoWidth == width) && (this.view.videoHeight == height))
        {
            if (this.view.seekWhenReady != 0)
            {
                this.view.mediaPlayer.seekTo(this.view.seekWhenReady);
                this.view.seekWhenReady = 0;
            }
            // Reached whenever the sizes match after preparation; this branch does not read
            // pendingStart.
            this.view.mediaPlayer.start();
            if (this.view.mediaController != null)
                this.view.mediaController.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        this.view.surfaceHolder = holder;
        this.view.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        this.view.surfaceHolder = null;
        if (this.view.mediaController != null)
            this.view.mediaController.hide();
        if (this.view.mediaPlayer != null)
        {
            this.view.mediaPlayer.reset();
            this.view.mediaPlayer.release();
            // Setting the field to null means later callbacks, which check it for null, skip the
            // released player.
            this.view.mediaPlayer = null;
        }
    }
}
