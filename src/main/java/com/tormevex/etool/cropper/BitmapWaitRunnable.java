package com.tormevex.etool.cropper;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapWaitRunnable implements Runnable {
    BitmapWaitRunnable(TTCropperActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Only BitmapPostRunnable gets the latch. run() must not execute on the handler's thread,
        // or await never returns.
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap bitmappassed = activity.bitmap;
        activity.handler.post(new BitmapPostRunnable(this, bitmappassed, latch));
        try {
            latch.await();
        }
        catch(InterruptedException ex) {
            // Interruption aborts the run, and afterLoadTask is then skipped.
            throw new RuntimeException(ex);
        }
        activity.afterLoadTask.run();
    }

    final TTCropperActivity activity;

}
