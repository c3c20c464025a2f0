package com.tormevex.etool.video;

import android.view.View;

/**
 * Starts playback on the media view when the controller is clicked.
 */
class ControllerClickListener
    implements View.OnClickListener
{
    final MediaView view;

    ControllerClickListener(MediaView paramMediaView)
    {
        this.view = paramMediaView;
    }

    @Override
    public void onClick(View paramView)
    {
        this.view.startPlayback();
    }
}
