/*
 * Handles player errors by logging the what and extra codes, hiding the view's controller and
 * marking the view inactive. It then offers the error to the view's own error listener.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener
    implements MediaPlayer.OnErrorListener
{
    final VideoPlayView view;

    ErrorListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.d(this.view.TAG, "Error: " + what + "," + extra);
        if (this.view.mediaController != null)
            this.view.mediaController.hide();
        this.view.active = false;
        if (((this.view.errorListener == null) || (!this.view.errorListener.onError(this.view.mediaPlayer, what, extra))) && (this.view.getWindowToken() != null))
            this.view.context.getResources();
        // Returning true tells MediaPlayer that the error was handled, so the player does not also
        // call its completion listener.
        return true;
    }
}
