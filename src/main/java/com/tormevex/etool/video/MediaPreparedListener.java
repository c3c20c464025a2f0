/*
 * Runs once the player is prepared. It records the duration on the video item and seek bar,
 * resumes from the stored position, and starts playback and the progress updates. It swaps the
 * loading and cover views for the video and notifies the listener. Finally it sizes the video to
 * the screen width and reports the play start along with the load delay.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tormevex.etool.AppResources;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaView mediaView;

    MediaPreparedListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mediaView.videoView.getDuration();
        // The duration is kept on the item, which later passes it to reportPlayEnd.
        mediaView.videoItem.setDuration(duration);

        mediaView.seekBar.setMax(duration);
        // timeMs holds whole seconds here; for example 125400 ms gives 125 s, shown as 02:05.
        int timeMs = duration / 1000;
        int min = timeMs / 60;
        int sec = timeMs % 60;
        mediaView.positionText.setText(String.format("%02d:%02d", min, sec));

        // The position saved for this URL lets a reopened video continue, while close and
        // completion store 0, which restarts it.
        int videoPosition = VideoPositionStore.getPosition(mediaView.getContext(), mediaView.videoItem.getVideoUrl());
        mediaView.videoView.seekTo(videoPosition);
        mediaView.videoView.start();
        mediaView.playPauseButton.setBackgroundResource(AppResources.DrawableRes.video_pause);
        // Message 0 starts ProgressHandler's self-repeating 100 ms refresh of the bar and
        // remaining time.
        mediaView.handler.sendEmptyMessage(0);

        mediaView.loadingBar.setVisibility(View.GONE);
        mediaView.videoView.setVisibility(View.VISIBLE);
        mediaView.bottomBar.setVisibility(View.INVISIBLE);

        mediaView.coverImage.setVisibility(View.GONE);
        mediaView.playButton.setVisibility(View.GONE);

        if (mediaView.listener != null) {
            mediaView.listener.onPlaybackStarted(mediaView, mediaView.videoItem);
        }

        mediaView.bottomBar.setVisibility(View.INVISIBLE);
        mediaView.closeButton.setVisibility(View.INVISIBLE);

        final WindowManager wm = (WindowManager) mediaView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int videoWidth = displayMetrics.widthPixels;
        int videoHeight = displayMetrics.heightPixels;

        int vWidth = mediaView.videoView.getVideoWidth();
        int vHeight = mediaView.videoView.getVideoHeight();

        int h = videoHeight - 25;
        int w = videoWidth;

        videoWidth = w;
        // Height keeps the video's aspect ratio at full screen width; a 1280x720 video on a
        // 1080-wide screen gets 1080x607.
        videoHeight = w * vHeight / vWidth;

        mediaView.videoView.setSize(videoWidth, videoHeight);
        // The fourth argument is the milliseconds elapsed from mediaView.startTime until this
        // prepare callback.
        VideoPlayStats.reportPlayStart(mediaView.videoItem.getAdData(), mediaView.getContext(), duration, System.currentTimeMillis() - mediaView.startTime, mediaView.mode);
    }
}
