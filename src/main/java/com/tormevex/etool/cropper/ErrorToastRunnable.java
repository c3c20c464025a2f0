/*
 * Shows a long toast with the crop error message, using the activity reached through the given
 * crop runnable.
 */
package com.tormevex.etool.cropper;

import android.widget.Toast;

import com.tormevex.res.ids.StringIds;

class ErrorToastRunnable implements Runnable {

	ErrorToastRunnable(CropRunnable cropRunnable) {
		task = cropRunnable;
	}

	public void run() {
		Toast.makeText(task.activity, StringIds.cropErrorMessage, Toast.LENGTH_LONG).show();
	}

	final CropRunnable task;
}
