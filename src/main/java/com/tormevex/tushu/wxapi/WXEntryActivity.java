package com.tormevex.tushu.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.login.LoginUtils;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.user.UserManager;

/**
 * The screen WeChat opens with its answer to LoginUtils.weixinLogin: the code is traded for the
 * WeChat user (LoginUtils.loginBack, off the main thread), who is saved and sent to the user
 * service; then the screen closes. Any other answer just closes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Not an intent WeChat handles: nothing will call back, so close now.
      if(!WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID).handleIntent(this.getIntent(), this)) {
         this.finish();
      }
   }

   /**
    * Requests from WeChat are not handled; the screen just closes.
    */
   public void onReq(BaseReq req) {
      this.finish();
   }

   public void onResp(BaseResp resp) {
      // Only a successful login answer carries a code to trade; cancels, denials and other answers
      // close the screen.
      if(resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
         new WeixinUserTask(this).execute(((SendAuth.Resp)resp).code);
      } else {
         this.finish();
      }
   }

   /**
    * Holds the activity until onPostExecute, which closes it.
    */
   static class WeixinUserTask extends AsyncTask<String, Void, String> {
      final WXEntryActivity activity;

      WeixinUserTask(WXEntryActivity activity) {
         this.activity = activity;
      }

      protected String doInBackground(String... codes) {
         // Network call, so it runs off the main thread.
         return LoginUtils.loginBack(codes[0]);
      }

      protected void onPostExecute(String response) {
         // Runs on the main thread: the user is saved before the upload starts, and the screen
         // closes without waiting for its answer.
         UserManager.getInstance().saveWeixinUser(response, UserConfig.APP_NAME);
         UserManager.getInstance().uploadUser(new HttpModuleHandleListener() {
            public void onComplete(Object response, Object data) {
            }

            public void onFail(Object response, String data) {
            }
         });
         this.activity.finish();
      }
   }
}
