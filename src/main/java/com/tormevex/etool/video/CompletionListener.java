/*
 * When playback finishes, hides the view's media controller if there is one and marks the view
 * inactive. It then passes the event on to the view's own completion listener when one is set.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;

class CompletionListener
    implements MediaPlayer.OnCompletionListener
{
    final VideoPlayView view;

    CompletionListener(VideoPlayView view)
    {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (this.view.mediaController != null)
            this.view.mediaController.hide();
        this.view.active = false;
        if (this.view.completionListener != null)
            this.view.completionListener.onCompletion(this.view.mediaPlayer);
    }
}
