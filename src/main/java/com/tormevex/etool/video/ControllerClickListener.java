/*
 * Starts playback on the given MediaView each time the view it is attached to is clicked.
 */
package com.tormevex.etool.video;

import android.view.View;

class ControllerClickListener
    implements View.OnClickListener
{
    final MediaView view;

    ControllerClickListener(MediaView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        this.view.startPlayback();
    }
}
