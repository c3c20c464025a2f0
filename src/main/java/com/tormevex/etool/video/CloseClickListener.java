/*
 * Handles a close tap by stopping playback, finishing the host activity if there is one, and
 * resetting this video's stored resume position.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MediaView mediaView;

    CloseClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(View v) {
        mediaView.stopPlayback();
        Context context = mediaView.getContext();

        if (mediaView.activity != null) {
            mediaView.activity.finish();
        }
        if (mediaView.activity != null && mediaView.mode == 1) {
            YouDaoVideoActivity.finishActiveView();
        }

        // Storing 0 makes the next prepare seek to the start, because MediaPreparedListener reads
        // this position when playback begins.
        VideoPositionStore.savePosition(context, mediaView.videoItem.getVideoUrl(), 0);
    }

}
