/*
 * Collapses the post toolbar's media views whenever the title field is touched, and returns false
 * so the field still handles the touch.
 */
package com.tormevex.publish.view;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {
	final PublishPostView view;

	TitleTouchListener(PublishPostView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.toolbar.hideMediaViews();
		return false;
	}
}
