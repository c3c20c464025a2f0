package com.tormevex.etool.video;

import android.view.View;

/**
 * Starts playback of the owning MediaView.
 */
class PlayClickListener implements View.OnClickListener {

    final MediaView mediaView;

    PlayClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(View v) {
        mediaView.startPlayback();
    }

}
