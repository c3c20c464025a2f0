package com.tormevex.etool.video;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Hides the controller and marks the view inactive. It forwards the error to the view's error
 * listener.
 */
class ErrorListener
    implements MediaPlayer.OnErrorListener
{
    final VideoPlayView view;

    ErrorListener(VideoPlayView paramVideoPlayView)
    {
        this.view = paramVideoPlayView;
    }

    @Override
    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
    {
        Log.d(this.view.TAG, "Error: " + paramInt1 + "," + paramInt2);
        if (this.view.mediaController != null)
            this.view.mediaController.hide();
        this.view.active = false;
        if (((this.view.errorListener == null) || (!this.view.errorListener.onError(this.view.mediaPlayer, paramInt1, paramInt2))) && (this.view.getWindowToken() != null))
            this.view.context.getResources();
        // Returning true tells MediaPlayer the error was handled, so no completion callback
        // follows.
        return true;
    }
}
