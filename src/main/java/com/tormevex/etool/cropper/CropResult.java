package com.tormevex.etool.cropper;

import android.graphics.Bitmap;

/**
 * A loaded image as the crop view shows it.
 */
class CropResult {
	private final Bitmap bitmap;

	CropResult(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sizes are the Bitmap's own pixels, not its size as scaled in the view.
	 */
	int getWidth() {
		return bitmap.getWidth();
	}

	int getHeight() {
		return bitmap.getHeight();
	}
}
