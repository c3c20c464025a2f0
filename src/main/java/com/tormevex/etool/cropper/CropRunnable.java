/*
 * Runs the activity's crop and, on any exception, logs it, clears the saving flag and posts an
 * error toast through the activity handler.
 */
package com.tormevex.etool.cropper;

import android.util.Log;

class CropRunnable implements Runnable {

    CropRunnable(TTCropperActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.performCrop();
        }
        catch(Exception exception) {
            Log.e("YDCropperActivity", "error occurred while croping", exception);
            activity.saving = false;
            activity.handler.post(new ErrorToastRunnable(this));
        }
    }

    final TTCropperActivity activity;
}
