/*
 * Opens the last listened item in the listen browser from the activity it was built with.
 */
package com.tormevex.etool.user;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class OpenLastListener implements View.OnClickListener {

	final UserIndexActivity activity;

	OpenLastListener(UserIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListenerBrowserActivity.openLast(activity);
	}
}
