package com.tormevex.tushu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * Refreshes the settings unread badge for the stored key once the request completes; a failure
 * does nothing.
 */
class SettingsLoginListener implements HttpModuleHandleListener {
   final SettingsFragment fragment;
   private final String key;

   SettingsLoginListener(SettingsFragment var1, String var2) {
      this.fragment = var1;
      this.key = var2;
   }

   public void onComplete(Object var1, Object var2) {
      this.fragment.refreshUnreadBadge(this.key);
   }

   public void onFail(Object var1, String var2) {
   }
}
