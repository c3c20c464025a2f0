package com.tormevex.etool.login;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.user.UserIndexNavigator;

/**
 * Opens the sign-in screen or the user's own page.
 */
public class UserForwardHelper {

	/**
	 * Opens the sign-in screen with the app's open transition.
	 */
	public static void toThirdLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, ThirdLoginActivity.class);
		activity.startActivity(intent);
		// Must come right after startActivity to apply to this transition.
		activity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
	}

	/**
	 * The signed-in user's own page.
	 */
	public static void toUserIndexActivity(Activity activity) {
		UserIndexNavigator.open(activity);
	}
}
