/*
 * Callbacks for taking a photo, selecting an image, or cancelling the image choice.
 */
package com.tormevex.publish.view;

public interface ImageSelectListener {
	void onPhotoTake();
	
	void onImageSelect();
	
	void onImageCancel();
}
