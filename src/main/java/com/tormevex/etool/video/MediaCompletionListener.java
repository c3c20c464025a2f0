/*
 * Runs when playback reaches the end. It notifies the listener and clears the saved resume
 * position, then either replays through the ad delegate or stops. It then hides the bottom bar and
 * reports the play end with the stored duration.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;
import android.view.View;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaView mediaView;

    MediaCompletionListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaView.listener != null) {
            mediaView.listener.onPlaybackCompleted(mediaView, mediaView.videoItem);
        }

        VideoPositionStore.savePosition(mediaView.getContext(), mediaView.videoItem.getVideoUrl(), 0);
        // The delegate comes from VideoAdAction.getAdDelegate. If none was set, a
        // DefaultPlayRenderer built from the parsed flags decides whether to replay.
        if (mediaView.videoItem.getAdDelegate().isReplayOnCompletion()) {
            mediaView.videoItem.getAdDelegate().handle(mediaView.videoItem, mediaView.videoView, mediaView.getContext());
        } else {
            mediaView.stopPlayback();
        }

        if (mediaView.bottomBar != null) {
            mediaView.bottomBar.setVisibility(View.GONE);
        }

        VideoPlayStats.reportPlayEnd(mediaView.videoItem.getAdData(), mediaView.getContext(), mediaView.videoItem.getDuration(), mediaView.mode);
    }
}
