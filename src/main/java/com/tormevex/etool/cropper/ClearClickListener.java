/*
 * Dismisses the dialog, removes the bitmap from the activity's image view and sets the activity's
 * saving flag back to false.
 */
package com.tormevex.etool.cropper;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {

	ClearClickListener(TTCropperActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.imageView.setImageBitmap(null);
		activity.saving = false;
	}

	final TTCropperActivity activity;

}
