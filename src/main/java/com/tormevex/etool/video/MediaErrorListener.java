/*
 * On a player error, releases the video view, shows the play button again, reports the error with
 * code -1 and notifies the listener.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;
import android.view.View;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final MediaView mediaView;

    MediaErrorListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mediaView.videoView.release();
        mediaView.playButton.setVisibility(View.VISIBLE);
        VideoPlayStats.reportPlayError(mediaView.videoItem.getAdData(), mediaView.getContext(), -1, mediaView.mode);
        if (mediaView.listener != null) {
            mediaView.listener.onError(mediaView, mediaView.videoItem);
        }

        // Returning false tells MediaPlayer the error was not handled, so it then also calls the
        // completion listener.
        return false;
    }
}
