/*
 * Hands a crop result to the activity's crop view, then runs the activity's after-load task on the
 * same thread.
 */
package com.tormevex.etool.cropper;

class ApplyCropRunnable implements Runnable {

	ApplyCropRunnable(CropController cropController, CropResult cropResult) {
		controller = cropController;
		result = cropResult;
	}

	public void run() {
		controller.activity.cropView.setImage(result, true);
		controller.activity.afterLoadTask.run();
	}

	final CropController controller;
	private final CropResult result;
}
