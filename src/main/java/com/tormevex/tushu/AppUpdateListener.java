package com.tormevex.tushu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.settings.AppUpdate;

/**
 * Stores the update check result on the host before telling it, so the host can read it from its
 * field too.
 */
class AppUpdateListener implements HttpModuleHandleListener {
   final Tabhome host;

   AppUpdateListener(Tabhome var1) {
      this.host = var1;
   }

   public void onComplete(Object var1, Object var2) {
      // Assumes the result is an AppUpdate; any other type throws ClassCastException.
      host.appUpdate = (AppUpdate)var2;
      host.onUpdateChecked(host.appUpdate);
   }

   public void onFail(Object var1, String var2) {
   }
}
