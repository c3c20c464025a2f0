/*
 * Updates the playback progress display. Message 0 refreshes the seek bar's played and buffered
 * progress and the remaining-time text, then re-posts itself every 100 ms; other messages are
 * passed on untouched.
 */
package com.tormevex.etool.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final MediaView mediaView;

    ProgressHandler(MediaView outer) {
        mediaView = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int currentPosition = mediaView.videoView.getCurrentPosition();
                mediaView.seekBar.setProgress(currentPosition);

                int bufferPercentage = mediaView.videoView.getBufferPercentage();
                // Buffer percent is scaled to the bar's max, which holds the duration; for example
                // 40% of 90000 gives 36000.
                mediaView.seekBar.setSecondaryProgress(bufferPercentage * mediaView.seekBar.getMax() / 100);

                int timeMs = (mediaView.videoView.getDuration() - mediaView.videoView.getCurrentPosition()) / 1000;
                int min = timeMs / 60;
                int sec = timeMs % 60;
                mediaView.positionText.setText(String.format("%02d:%02d", min, sec));

                sendEmptyMessageDelayed(0, 100);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
