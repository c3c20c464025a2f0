/*
 * Starts the user index screen from the given activity with the app's open enter and exit
 * animations.
 */
package com.tormevex.etool.user;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;

public class UserIndexNavigator {

	public final static void open(final Activity fromContext) {
		Intent intent = new Intent(fromContext, UserIndexActivity.class);
		fromContext.startActivity(intent);
		fromContext.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);

	}

}
