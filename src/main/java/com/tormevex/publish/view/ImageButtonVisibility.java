/*
 * Adapts VisibilityListener to the reply view's image button: show makes it VISIBLE, and hide sets
 * it GONE so it takes no layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

class ImageButtonVisibility implements VisibilityListener {
	final PublishReplyView view;

	ImageButtonVisibility(PublishReplyView view) {
		this.view = view;
	}

	@Override
	public void show() {
		view.imageButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		view.imageButton.setVisibility(View.GONE);
	}

}
