/*
 * Tells clicks apart by source view. In the inline mode 0 with close-on-click set, any click
 * closes the video. A tap on the video surface, or on the MediaView while playing, toggles the
 * bottom bar and close button. The play/pause button toggles between pausing and resuming.
 */
package com.tormevex.etool.video;

import android.view.View;

import com.tormevex.etool.AppResources;

class PlayPauseClickListener implements View.OnClickListener {

    final MediaView mediaView;

    PlayPauseClickListener(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void onClick(View v) {

        if (mediaView.videoItem.getAdDelegate().isCloseOnInlineClick() && mediaView.mode == 0) {// 小窗口则直接退出
            mediaView.closeVideo();
        } else if (v == mediaView.videoView || mediaView.videoView.isPlaying() && v == mediaView) {
            if (mediaView.bottomBar.getVisibility() == View.INVISIBLE) {
                mediaView.bottomBar.setVisibility(View.VISIBLE);
                mediaView.closeButton.setVisibility(View.VISIBLE);
            } else {
                mediaView.bottomBar.setVisibility(View.INVISIBLE);
                mediaView.closeButton.setVisibility(View.GONE);
            }
        } else if (v == mediaView.playPauseButton) {
            // Any pending message 1 is dropped first, and the resume branch re-posts it after 6868
            // ms.
            mediaView.handler.removeMessages(1);
            // controlsShown acts as the paused flag: it is set on pause and cleared on resume, so
            // a player that is not playing also takes the resume branch.
            if (!mediaView.controlsShown && mediaView.videoView.isPlaying()) {
                mediaView.videoView.pause();
                mediaView.controlsShown = true;
                if (mediaView.listener != null) {
                    mediaView.listener.onPlaybackPaused(mediaView, mediaView.videoItem);
                }
                mediaView.playPauseButton.setBackgroundResource(AppResources.DrawableRes.video_play);
            } else {
                mediaView.controlsShown = false;
                mediaView.videoView.start();
                mediaView.playPauseButton.setBackgroundResource(AppResources.DrawableRes.video_pause);
                mediaView.handler.sendEmptyMessageDelayed(1, 6868L);
            }
        }
    }
}
