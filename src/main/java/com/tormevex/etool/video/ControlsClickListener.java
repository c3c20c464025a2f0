/*
 * View click listener that closes the video by delegating to MediaView.closeVideo and keeps no
 * state of its own.
 */
package com.tormevex.etool.video;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {

    final MediaView mediaView;

    ControlsClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(View v) {
        mediaView.closeVideo();
    }
}
