package com.tormevex.publish.view;

import android.view.View;

/**
 * Despite the class name, this toggles the toolbar's audio button.
 */
class ToolbarTextVisibility implements VisibilityListener {
	final PublishPostToolbar toolbar;

	ToolbarTextVisibility(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void show() {
		toolbar.audioButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		toolbar.audioButton.setVisibility(View.GONE);
	}
}
