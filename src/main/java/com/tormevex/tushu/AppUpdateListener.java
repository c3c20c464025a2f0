/*
 * Handles the reply to an update check for Tabhome; a failure is dropped and leaves host.appUpdate
 * as it was.
 */
package com.tormevex.tushu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.settings.AppUpdate;

class AppUpdateListener implements HttpModuleHandleListener {
   final Tabhome host;

   AppUpdateListener(Tabhome host) {
      this.host = host;
   }

   public void onComplete(Object response, Object data) {
      // Stored on the host before the callback so onUpdateChecked and later code can read it
      // there; data that is not an AppUpdate throws ClassCastException.
      host.appUpdate = (AppUpdate)data;
      host.onUpdateChecked(host.appUpdate);
   }

   public void onFail(Object response, String data) {
   }
}
