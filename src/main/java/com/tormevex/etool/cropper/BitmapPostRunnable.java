package com.tormevex.etool.cropper;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Shows a Bitmap that came inline in the intent. Each instance counts the latch down once, and
 * only after the view holds the image.
 */
class BitmapPostRunnable implements Runnable {

	BitmapPostRunnable(BitmapWaitRunnable waitRunnable, Bitmap bitmap, CountDownLatch latch) {
		this.waitRunnable = waitRunnable;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	public void run() {
		// Runs on the handler's thread; the waiting thread goes on once the image is in the view.
		waitRunnable.activity.cropView.setImage(new CropResult(bitmap), true);
		latch.countDown();
	}

	final BitmapWaitRunnable waitRunnable;
	private final Bitmap bitmap;
	private final CountDownLatch latch;
}
