/*
 * Static navigation helpers. Each to-method opens one screen with the shared open-enter and
 * open-exit animations, and finish supplies only the exit animation. toExternBrowser hands a URL
 * to whatever app handles ACTION_VIEW.
 */
package com.tormevex.etool.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.etool.AppResources;

public class SettingsForwardHelper {
  public static void finish(Activity activity) {
    // This only overrides the transition; the caller must call activity.finish() right before or
    // after it for the exit animation to apply.
    activity.overridePendingTransition(0, AppResources.AnimRes.finishExit);
  }

  public static void toSettingActivity(Activity activity) {
    Intent intent = new Intent(activity, SettingActivity.class);
    activity.startActivity(intent);
    // Called right after startActivity so the open animations apply to this transition.
    activity.overridePendingTransition(AppResources.AnimRes.openEnter, AppResources.AnimRes.openExit);
  }
  
  public static void toFeedActivity(Activity activity) {
    Intent intent = new Intent(activity, FeedActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(AppResources.AnimRes.openEnter, AppResources.AnimRes.openExit);
  }
  public static void toFeedToMeActivity(Activity activity) {
    Intent intent = new Intent(activity, FeedToMeActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(AppResources.AnimRes.openEnter, AppResources.AnimRes.openExit);
  }

  public static void toExternBrowser(Activity activity, String url) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // If no installed app can view the URI, startActivity throws ActivityNotFoundException to the
    // caller.
    activity.startActivity(intent);
  }
}
