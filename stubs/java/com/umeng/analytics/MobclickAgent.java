/* Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): page and
 * session statistics are not collected anywhere, so every call is a no-op. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
   private MobclickAgent() {
   }

   public static void onPageStart(String page) {
   }

   public static void onPageEnd(String page) {
   }

   public static void onResume(Context context) {
   }

   public static void onPause(Context context) {
   }
}
