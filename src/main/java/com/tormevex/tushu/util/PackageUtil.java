/*
 * Reads version data of installed packages by fixed package id through PackageManager, and the
 * app's name from its string resources.
 */
package com.tormevex.tushu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tormevex.tushu.R;

public class PackageUtil {
	private static final String TAG = "PackageUtil";

	/**
	 * Returns -1 when the package is not installed.
	 */
	public static int getYoudaoVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.youdao.sw", 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		return versionCode;
	}

	/**
	 * Looks up the hard-coded package id rather than the context's own package, and returns an
	 * empty string if it is not installed.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.tata.xiaoyou", 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}

		return versionName;
	}
	
	public static String getAppName(Context context){
		return context.getResources().getText(R.string.app_name).toString();
	}
}
