/*
 * Wraps the activity's positionPopup call so that it can run later as a Runnable.
 */
package com.tormevex.etool.baike;

class PopupPositionRunnable implements Runnable {
    final BaikeDetailActivity activity;

    PopupPositionRunnable(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.positionPopup();
    }
}
