/*
 * Reads the running app's version code and version name from the PackageManager, and its display
 * name from resources, all through the given Context.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tormevex.etool.AppResources;

public class PackageUtil {
    private final static String TAG = "PackageUtil";

    public static int getVersionCode(Context context) {
        // Callers get -1 if the package lookup fails.
        int versionCode = -1;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Callers get an empty string if the package lookup fails.
        String versionName = "";
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }

    public static String getAppName(Context context) {
        // Resolves the app_name resource for the Context's current configuration, so the result
        // follows the active locale.
        return context.getResources().getText(AppResources.string.app_name).toString();
    }
}
