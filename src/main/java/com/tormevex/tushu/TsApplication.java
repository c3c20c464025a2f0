package com.tormevex.tushu;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.umeng.message.PushAgent;

/**
 * The app's process-wide state: the instance other code reaches as a Context, and the handler the
 * push callback posts to.
 */
public class TsApplication extends Application {
   private static TsApplication instance;
   Handler handler;

   public static TsApplication getInstance() {
      return instance;
   }

   public void onCreate() {
      super.onCreate();
      instance = this;
      this.handler = new Handler();
      PushAgent.getInstance(this).enable(new PushRegisterCallback(this));
   }

   void logPushInfo() {
      Log.i("TsApplication", "push registered: " + PushAgent.getInstance(this).getRegistrationId());
   }
}
