/*
 * Adapts VisibilityListener to the reply view's audio button: show makes it VISIBLE, and hide sets
 * it GONE so it takes no layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

class AudioButtonVisibility implements VisibilityListener {
	final PublishReplyView view;

	AudioButtonVisibility(PublishReplyView view) {
		this.view = view;
	}

	@Override
	public void show() {
		view.audioButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		view.audioButton.setVisibility(View.GONE);
	}
}
