/*
 * Click listener whose onClick does nothing; UserIndexActivity sets it on the avatar.
 */
package com.tormevex.etool.user;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final UserIndexActivity activity;

	EmptyClickListener(UserIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
