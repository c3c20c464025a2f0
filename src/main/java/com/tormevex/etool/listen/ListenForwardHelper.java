/*
 * Static entry points that each open one listen screen. Every method builds an explicit Intent for
 * its target activity and adds any extras the screen needs under the keys "id", "name" and "menu".
 * It then starts the activity and applies the same enter and exit animation pair. The receiving
 * activities must read the extras under those exact keys.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;

public class ListenForwardHelper {
    public static void toListenRadioActivity(Activity activity) {
        Intent intent = new Intent(activity, ListenRadioActivity.class);
        activity.startActivity(intent);
        // Android applies overridePendingTransition to the transition started just before it, so
        // it has to follow startActivity.
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);

    }

    /**
     * The category name is passed under "name"; a null name is stored as a null extra.
     */
    public static void toListenCategoryActivity(Activity activity, String name) {
        Intent intent = new Intent(activity, ListenCategoryActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    /**
     * Because id is a boxed Long, it is stored through the Serializable overload, so a null id is
     * stored as null instead of failing on unboxing. Passing menu as an extra requires ListenMenu
     * to be Serializable or Parcelable.
     */
    public static void toListenListFileActivity(Activity activity, Long id, String name, ListenMenu menu) {
        Intent intent = new Intent(activity, ListenFileListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("menu", menu);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    /**
     * Opens the download list, passing id and name under the same keys the file list uses.
     */
    public static void toListenDownloadListActivity(Activity activity, Long id, String name) {
        Intent intent = new Intent(activity, ListenDownloadListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    public static void toListenQuery(Activity activity) {
        Intent intent = new Intent(activity, QueryListenActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    public static void toListenRadioQuery(Activity activity) {
        Intent intent = new Intent(activity, QueryListenRadioActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    public static void toListenFavorListActivity(Activity activity) {
        Intent intent = new Intent(activity, ListenFavorListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }
}
