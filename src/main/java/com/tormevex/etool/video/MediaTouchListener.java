/*
 * Feeds every touch to the gesture detector. On finger lift it resets scrollMode to 0, so the next
 * drag chooses seek or volume afresh.
 */
package com.tormevex.etool.video;

import android.view.MotionEvent;
import android.view.View;

class MediaTouchListener implements View.OnTouchListener {

    final MediaView mediaView;

    MediaTouchListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mediaView.scrollMode = 0;
        }
        return mediaView.gestureDetector.onTouchEvent(event);
    }
}
