package com.tormevex.etool.cropper;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Runs once the image is in the crop view: puts a centred square crop rectangle, four fifths of
 * the shorter side, on it. It may run on a worker thread; the view redraws itself on its own.
 */
class HighlightSetupRunnable implements Runnable {

	HighlightSetupRunnable(TTCropperActivity activity) {
		this.activity = activity;
	}

	public void run() {
		CropImageView view = activity.cropView;
		// Sizes come from activity.bitmap, so the bitmap must be set before this runs.
		int width = activity.bitmap.getWidth();
		int height = activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		// For example, a 1000x800 image gives a side of 640, placed at left 180 and top 80.
		int cropSide = Math.min(width, height) * 4 / 5;
		float left = (width - cropSide) / 2f;
		float top = (height - cropSide) / 2f;
		RectF cropRect = new RectF(left, top, left + cropSide, top + cropSide);
		HighlightView highlight = new HighlightView(view);
		// The view's current matrix is taken, so the image must already be fitted for the
		// rectangle to line up.
		highlight.setup(view.getImageMatrix(), imageRect, cropRect, false, false);
		highlight.setFocusFlag(true);
		view.setHighlight(highlight);
	}

	final TTCropperActivity activity;
}
