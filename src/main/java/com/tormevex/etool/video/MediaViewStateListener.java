/*
 * Bridges visibility tracking to playback. When a tracked item view becomes visible or hidden, it
 * looks up that view's MediaView in the binder's static map and calls onVisible or onStop.
 */
package com.tormevex.etool.video;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 視頻顯示及隱藏時自動播放及停止監聽
 *
 */
class MediaViewStateListener implements VisibilityTracker.VisibilityListener {

    final VideoAdViewBinder binder;

    MediaViewStateListener(@SuppressWarnings("hiding") VideoAdViewBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    public void onVisible(View view, VideoAdAction videoAction) {
        WeakReference<MediaView> mediaView = VideoAdViewBinder.mediaViewsByView.get(view);
        // Both the map entry and the weakly held MediaView may be gone after recycling, so each is
        // checked before use.
        if (mediaView != null && mediaView.get() != null) {
            mediaView.get().onVisible();
        }
    }

    @Override
    public void onHidden(View view, VideoAdAction mediaView) {
        WeakReference<MediaView> myMediaView = VideoAdViewBinder.mediaViewsByView.get(view);
        if (myMediaView != null && myMediaView.get() != null) {
            myMediaView.get().onStop();
        }
    }

}
