package com.tormevex.etool.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;

/**
 * The background job of a confirmed crop: writes the crop as JPEG to the output Uri the caller
 * named, then answers RESULT_OK and closes the screen.
 */
class SaveDialogListener implements Runnable {

	SaveDialogListener(ConfirmClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		TTCropperActivity activity = listener.activity;
		Uri output = activity.saveUri;
		// With no output Uri nothing is written, and the result Intent carries null data.
		if (output != null) {
			OutputStream out = null;
			try {
				out = activity.getContentResolver().openOutputStream(output);
				// JPEG at quality 75 out of 100.
				activity.croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
			} catch (Exception e) {
				Log.e("YDCropperActivity", "cannot write " + output, e);
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
			}
		}
		// RESULT_OK is sent whether the write worked or not; a failure is only logged.
		activity.setResult(Activity.RESULT_OK, new Intent().setData(output));
		activity.finish();
	}

	final ConfirmClickListener listener;
}
