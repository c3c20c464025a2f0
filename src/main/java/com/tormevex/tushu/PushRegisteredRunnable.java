/*
 * Runnable posted after push registration; it calls logPushInfo on the application held by its
 * callback.
 */
package com.tormevex.tushu;

class PushRegisteredRunnable implements Runnable {
   final PushRegisterCallback callback;

   PushRegisteredRunnable(PushRegisterCallback callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.application.logPushInfo();
   }
}
