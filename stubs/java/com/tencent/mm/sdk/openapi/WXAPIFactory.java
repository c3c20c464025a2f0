/* Stand-in for the old WeChat SDK's WXAPIFactory. Its IWXAPI talks to no WeChat app: a sign-in
 * request (SendAuth.Req) is answered as WeChat answers a user who agrees, by starting the calling
 * app's <package>.wxapi.WXEntryActivity with a new one-time code and the request's state (the
 * stand-in sign-in server takes any code). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

public class WXAPIFactory {
   static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
   static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
   private static final AtomicInteger CODES = new AtomicInteger();

   private WXAPIFactory() {
   }

   /**
    * This stub ignores appId, unlike the SDK, whose IWXAPI names the app to WeChat by it.
    */
   public static IWXAPI createWXAPI(final Context context, String appId) {
      return new IWXAPI() {
         @Override
         public boolean sendReq(BaseReq req) {
            IWXAPI.super.sendReq(req);
            if (req instanceof SendAuth.Req) {
               Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                     .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                     .putExtra(AUTH_CODE, "wxcode" + CODES.incrementAndGet())
                     .putExtra(AUTH_STATE, ((SendAuth.Req) req).state);
               context.startActivity(answer);
            }
            return true;
         }
      };
   }
}
