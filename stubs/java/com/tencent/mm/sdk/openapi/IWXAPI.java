/* Stand-in for the old WeChat SDK's IWXAPI: sharing and sign-in are plain stand-ins. sendReq sends
 * nothing anywhere; it records the request (readable through getLastReq) and reports success. An
 * IWXAPI from WXAPIFactory also answers a sign-in request (see there); handleIntent reads that
 * answer back out of the Intent that started the app's WeChat entry screen. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
   default boolean sendReq(BaseReq req) {
      LastReq.req = req;
      return true;
   }

   /** Hands a sign-in answer carried by the intent to the handler; false when it carries none. */
   default boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      String code = intent == null ? null : intent.getStringExtra(WXAPIFactory.AUTH_CODE);
      if (code == null) return false;
      SendAuth.Resp resp = new SendAuth.Resp();
      resp.errCode = BaseResp.ErrCode.ERR_OK;
      resp.code = code;
      resp.state = intent.getStringExtra(WXAPIFactory.AUTH_STATE);
      handler.onResp(resp);
      return true;
   }

   /** The last request handed to any IWXAPI's sendReq, or null if there was none. */
   static BaseReq getLastReq() {
      return LastReq.req;
   }
}

final class LastReq {
   static volatile BaseReq req;

   private LastReq() {
   }
}
