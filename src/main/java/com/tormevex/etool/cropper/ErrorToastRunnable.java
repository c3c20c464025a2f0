package com.tormevex.etool.cropper;

import android.widget.Toast;

import com.tormevex.res.ids.StringIds;

class ErrorToastRunnable implements Runnable {

	ErrorToastRunnable(CropRunnable cropRunnable) {
		task = cropRunnable;
	}

	public void run() {
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(task.activity, StringIds.cropErrorMessage, 1).show();
	}

	final CropRunnable task;
}
