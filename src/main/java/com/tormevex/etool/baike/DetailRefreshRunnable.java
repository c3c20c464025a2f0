package com.tormevex.etool.baike;

class DetailRefreshRunnable implements Runnable {
    final BaikeDetailActivity activity;

    DetailRefreshRunnable(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-positions the popup once posted to run.
     */
    public void run() {
        activity.positionPopup();
    }
}
