/*
 * Dialog button listener that holds a MediaView reference but does nothing on click, so choosing
 * it changes no playback state.
 */
package com.tormevex.etool.video;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final MediaView mediaView;

    CancelClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
