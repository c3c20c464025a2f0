package com.tormevex.tushu;

import android.os.Handler;
import android.util.Log;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.login.UserConfig;
import com.umeng.message.PushAgent;

/**
 * The app's process-wide state: the instance other code reaches as a Context, and the handler the
 * push callback posts to.
 */
public class TsApplication extends AppContext {
   /**
    * Null until onCreate has run.
    */
   private static TsApplication instance;
   Handler handler;

   public static TsApplication getInstance() {
      return instance;
   }

   public void onCreate() {
      super.onCreate();
      instance = this;
      this.handler = new Handler();
      UserConfig.APP_NAME = this.getString(R.string.app_name);
      UserConfig.APP_LOGO_TEXT = "Read and listen to English";
      UserConfig.APP_UPDATE_HANDLER = "AppUpdateHandler";
      // handler and instance are set first, so the registration callback can use both.
      PushAgent.getInstance(this).enable(new PushRegisterCallback(this));
   }

   void logPushInfo() {
      Log.i("TsApplication", "push registered: " + PushAgent.getInstance(this).getRegistrationId());
   }
}
