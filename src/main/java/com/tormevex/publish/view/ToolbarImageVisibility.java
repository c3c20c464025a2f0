/*
 * Adapts VisibilityListener to PublishPostToolbar's image button: show makes it VISIBLE, and hide
 * sets it GONE so it takes no layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

class ToolbarImageVisibility implements VisibilityListener {
	final PublishPostToolbar toolbar;

	ToolbarImageVisibility(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void show() {
		toolbar.imageButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		toolbar.imageButton.setVisibility(View.GONE);
	}
}
