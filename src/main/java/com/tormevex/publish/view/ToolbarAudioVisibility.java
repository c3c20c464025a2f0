package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the toolbar's audio button as the audio panel changes.
 */
class ToolbarAudioVisibility implements VisibilityListener {
	final PublishPostToolbar toolbar;

	ToolbarAudioVisibility(PublishPostToolbar toolbar) {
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
