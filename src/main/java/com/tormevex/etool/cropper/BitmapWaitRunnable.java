/*
 * Posts a BitmapPostRunnable carrying the activity bitmap and a one-count latch to the activity
 * handler, waits on that latch, then runs the after-load task.
 */
package com.tormevex.etool.cropper;

import java.util.concurrent.CountDownLatch;

class BitmapWaitRunnable implements Runnable {
    BitmapWaitRunnable(TTCropperActivity activity) {
        this.activity = activity;
    }

    public void run() {
        CountDownLatch latch = new CountDownLatch(1);
        activity.handler.post(new BitmapPostRunnable(this, activity.bitmap, latch));
        try {
            latch.await();
        }
        catch(InterruptedException ex) {
            // An interrupted wait is rethrown unchecked, so the after-load task does not run.
            throw new RuntimeException(ex);
        }
        activity.afterLoadTask.run();
    }

    final TTCropperActivity activity;

}
