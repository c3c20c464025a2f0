/*
 * Wraps ReadBrowserActivity.positionPopup as a Runnable so it can be scheduled to run later.
 */
package com.tormevex.etool.read;

class PopupPositionRunnable implements Runnable {
    final ReadBrowserActivity activity;

    PopupPositionRunnable(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.positionPopup();
    }
}
