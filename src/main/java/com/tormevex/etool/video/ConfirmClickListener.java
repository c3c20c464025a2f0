/*
 * Dialog button listener that, when clicked, hands control to MediaView.playVideo to begin
 * playback.
 */
package com.tormevex.etool.video;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MediaView mediaView;

    ConfirmClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mediaView.playVideo();
    }
}
