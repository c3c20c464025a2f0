/*
 * After dismissing the dialog and clearing the image view, either returns the cropped bitmap
 * inline to the caller or starts a background save job showing a progress message.
 */
package com.tormevex.etool.cropper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormevex.res.ids.StringIds;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	ConfirmClickListener(TTCropperActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.imageView.setImageBitmap(null);
		Bundle bundle = activity.getIntent().getExtras();
		// Inline return happens when the launching intent's extras hold a non-null "data"
		// parcelable or a true "returnBitmap" flag; with no extras the save path runs.
		if (bundle != null
				&& (bundle.getParcelable("data") != null || bundle
						.getBoolean("returnBitmap"))) {
			Bundle resultBundle = new Bundle();
			resultBundle.putParcelable("imageBitmap", activity.croppedBitmap);
			activity.setResult(Activity.RESULT_OK,
					(new Intent()).setAction("inline-data").putExtras(resultBundle));
			activity.finish();
		} else {
			DialogHelper
					.startBackgroundJob(activity, null, activity.getString(StringIds.saveProgressMessage),
							new SaveDialogListener(this), activity.handler);
		}
	}

	final TTCropperActivity activity;
}
