package com.tormevex.etool.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Loads the image to crop from its Uri on a worker thread and hands it to the crop view on the
 * handler's thread. An image that cannot be read ends the screen.
 */
class CropController implements Runnable {
	/**
	 * Cap on the longer side after sampling. Steps are powers of two, so a larger image ends
	 * between half of it and all of it.
	 */
	private static final int MAX_SIDE = 1024;

	CropController(TTCropperActivity activity, Uri source) {
		this.activity = activity;
		this.source = source;
	}

	public void run() {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass reads only the size. No pixels are decoded, and decode returns null.
			options.inJustDecodeBounds = true;
			decode(options);
			// Halves the size until the longer side fits MAX_SIDE, e.g. 4 for a 3264x2448 photo.
			int sampleSize = 1;
			// If the size cannot be read, BitmapFactory reports -1 for both sides, and the loop
			// leaves sampleSize at 1.
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			// The stream is opened anew for this pass, because the first pass consumed it.
			bitmap = decode(options);
		} catch (Exception e) {
			Log.e("YDCropperActivity", "cannot read " + source, e);
		}
		// The bitmap is null when the data is not an image, or after any exception above.
		if (bitmap == null) {
			activity.finish();
			return;
		}
		// Stored before the post, so the steps that run once the image is shown can read it.
		activity.bitmap = bitmap;
		activity.handler.post(new ApplyCropRunnable(this, new CropResult(bitmap)));
	}

	private Bitmap decode(BitmapFactory.Options options) throws Exception {
		InputStream in = activity.getContentResolver().openInputStream(source);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	final TTCropperActivity activity;
	private final Uri source;
}
