/*
 * Turns drags on the MediaView into seeking or volume changes. onDown arms firstScrollPending, and
 * the first onScroll of that gesture fixes scrollMode by its dominant axis. Later scrolls keep
 * that mode until MediaTouchListener resets it to 0 on finger lift. Each step moves a fixed amount
 * once the per-event distance reaches 2 dp, and every callback returns false.
 */
package com.tormevex.etool.video;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class MediaGestureListener implements GestureDetector.OnGestureListener {

    final MediaView mediaView;

    MediaGestureListener(MediaView _mediaView) {
        mediaView = _mediaView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mediaView.firstScrollPending = true;

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // ignore
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // the first scroll after a touch down decides between seeking (1) and volume (2)
        if (mediaView.firstScrollPending) {
            // Ties go to seeking: equal horizontal and vertical distances pick mode 1.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                mediaView.scrollMode = 1;
            } else {
                mediaView.scrollMode = 2;
            }
        }

        if (mediaView.scrollMode == 1) {
            // 横向移动
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // The gesture detector reports distanceX as previous x minus current x, so a
                // positive value is a drag to the left, which rewinds 3000 ms.
                if (distanceX >= DisplayUtils.dpToPxRounded(2.0F, mediaView.getContext())) {
                    // Positions at or below 3000 clamp to 3000; for example 2500 becomes 3000
                    // rather than going negative.
                    if (mediaView.seekPosition > 3000) {
                        mediaView.seekPosition = mediaView.seekPosition - 3000;
                    } else {
                        mediaView.seekPosition = (long) 3000;
                    }
                } else if (distanceX <= -DisplayUtils.dpToPxRounded(2.0F, mediaView.getContext())) {
                    // lastTouchTime serves as the upper bound here. With 60000, a position of
                    // 40000 steps to 43000, but 44000 or more jumps to 50000.
                    if (mediaView.seekPosition < mediaView.lastTouchTime - 16000) {
                        mediaView.seekPosition = mediaView.seekPosition + 3000;
                    } else {
                        mediaView.seekPosition = mediaView.lastTouchTime - 10000;
                    }
                }
            }
            // The seek runs on every scroll event in mode 1, even when no 2 dp step was taken.
            mediaView.videoView.seekTo((int) mediaView.seekPosition);
        } else if (mediaView.scrollMode == 2) {
            // The system music volume is re-read on each event, so a change made elsewhere is
            // picked up before stepping.
            mediaView.volume = mediaView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 纵向移动
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // A positive distanceY is an upward drag, which raises the volume by one step.
                if (distanceY >= DisplayUtils.dpToPxRounded(2.0F, mediaView.getContext())) {
                    // maxVolume acts as the upper bound for raising the volume.
                    if (mediaView.volume < mediaView.maxVolume) {
                        mediaView.volume = mediaView.volume + 1;
                    }
                } else if (distanceY <= -DisplayUtils.dpToPxRounded(2.0F, mediaView.getContext()) && mediaView.volume > 0) {
                    mediaView.volume = mediaView.volume - 1;
                    if (mediaView.volume == 0) {
                        Toast.makeText(mediaView.getContext(), "已静音", 1000);
                    }
                }
                // Integer percent of maxVolume; e.g. 7 of 15 gives 46. A maxVolume of 0 would
                // throw here.
                int volumePercent = mediaView.volume * 100 / mediaView.maxVolume;
                Toast.makeText(mediaView.getContext(), volumePercent + "%", 1000);
                // Flags of 0 apply the level without showing the system volume UI.
                mediaView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaView.volume, 0);
            }
        }
        // Clearing the flag here means only the first scroll after onDown picks the mode.
        mediaView.firstScrollPending = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // ignore
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float x, float y) {
        return false;
    }
}
