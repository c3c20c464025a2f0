/*
 * Runs once the player is prepared: marks the view prepared, notifies its listener, enables the
 * controller and records the video size. When the video has a size, it fixes the surface to that
 * size and applies a pending seek or start only if the surface already matches. Media without a
 * size applies the pending seek and start at once.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;

class PreparedListener
    implements MediaPlayer.OnPreparedListener
{
    final VideoPlayView view;

    PreparedListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        this.view.prepared = true;
        if (this.view.preparedListener != null)
            this.view.preparedListener.onPrepared(this.view.mediaPlayer);
        if (this.view.mediaController != null)
            this.view.mediaController.setEnabled(true);
        this.view.videoWidth = mp.getVideoWidth();
        this.view.videoHeight = mp.getVideoHeight();
        if ((this.view.videoWidth != 0) && (this.view.videoHeight != 0))
        {
            this.view.getHolder().setFixedSize(this.view.videoWidth, this.view.videoHeight);
            // If the surface does not match yet, seekWhenReady stays set;
            // SurfaceListener.surfaceChanged seeks and starts once the sizes match.
            if ((this.view.surfaceWidth == this.view.videoWidth) && (this.view.surfaceHeight == this.view.videoHeight))
            {
                if (this.view.seekWhenReady != 0)
                {
                    this.view.mediaPlayer.seekTo(this.view.seekWhenReady);
                    // Clearing it stops a later surfaceChanged from seeking back to the same spot
                    // again.
                    this.view.seekWhenReady = 0;
                }
                if (this.view.pendingStart)
                {
                    this.view.mediaPlayer.start();
                    this.view.pendingStart = false;
                    if (this.view.mediaController != null)
                        this.view.mediaController.show();
                }
                else if ((!this.view.isPlaying()) && ((this.view.seekWhenReady != 0) || (this.view.getCurrentPosition() > 0)) && (this.view.mediaController != null))
                {
                    // A timeout of 0 keeps the controller on screen until it is hidden explicitly,
                    // here while playback is paused at a nonzero position.
                    this.view.mediaController.show(0);
                }
            }
        }
        else
        {
            if (this.view.seekWhenReady != 0)
            {
                this.view.mediaPlayer.seekTo(this.view.seekWhenReady);
                this.view.seekWhenReady = 0;
            }
            if (this.view.pendingStart)
            {
                this.view.mediaPlayer.start();
                this.view.pendingStart = false;
            }
        }
        // Prints whether the URI is a network source or a local one, judged only by an http
        // prefix; https also counts as network.
        if (!String.valueOf(this.view.videoUri).startsWith("http"))
            System.out.println("本地播放:" + String.valueOf(this.view.videoUri));
        else
            System.out.println("网络播放:" + String.valueOf(this.view.videoUri));
    }
}
