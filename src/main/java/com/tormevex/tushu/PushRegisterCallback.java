/*
 * When push registration succeeds, posts work to the application's handler so logPushInfo runs on
 * that handler's thread instead of the callback's thread.
 */
package com.tormevex.tushu;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
   final TsApplication application;

   PushRegisterCallback(TsApplication application) {
      this.application = application;
   }

   public void onRegistered(String registrationId) {
      this.application.handler.post(new PushRegisteredRunnable(this));
   }
}
