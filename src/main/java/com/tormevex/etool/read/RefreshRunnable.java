package com.tormevex.etool.read;

/**
 * Repositions the popup when posted, so it runs after pending layout.
 */
class RefreshRunnable implements Runnable {
    final ReadBrowserActivity activity;

    RefreshRunnable(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.positionPopup();
    }
}
