package com.tormevex.etool.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketHelper {

	/**
	 * Opens this app's page in the app store.
	 */
	public static void openMarket(Activity activity) {
		// With no app to handle market links, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
