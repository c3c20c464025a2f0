package com.tormevex.tushu;

class PushRegisteredRunnable implements Runnable {
   final PushRegisterCallback callback;

   PushRegisteredRunnable(PushRegisterCallback var1) {
      this.callback = var1;
   }

   /**
    * Logs push info once registration has finished.
    */
   public void run() {
      this.callback.application.logPushInfo();
   }
}
