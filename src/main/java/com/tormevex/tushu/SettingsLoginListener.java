/*
 * HTTP callback that, on success, asks the SettingsFragment to refresh the unread badge for the
 * key given at construction; failures are ignored.
 */
package com.tormevex.tushu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class SettingsLoginListener implements HttpModuleHandleListener {
   final SettingsFragment fragment;
   private final String key;

   SettingsLoginListener(SettingsFragment fragment, String key) {
      this.fragment = fragment;
      this.key = key;
   }

   public void onComplete(Object response, Object data) {
      this.fragment.refreshUnreadBadge(this.key);
   }

   public void onFail(Object response, String data) {
   }
}
