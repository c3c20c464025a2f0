/* Stand-in for the Umeng push SDK's PushAgent: there is no push service here, so enabling it hands
 * back a registration id made on this device. */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
   private static PushAgent instance;
   private String registrationId;

   public static synchronized PushAgent getInstance(Context context) {
      if(instance == null) {
         instance = new PushAgent();
      }
      return instance;
   }

   public void enable(final IUmengRegisterCallback callback) {
      new Thread() {
         public void run() {
            registrationId = UUID.randomUUID().toString();
            callback.onRegistered(registrationId);
         }
      }.start();
   }

   public String getRegistrationId() {
      return registrationId;
   }
}
