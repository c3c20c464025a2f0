/* Stand-in for the old WeChat SDK's SendAuth: the sign-in request, and WeChat's answer with the
 * code the app trades for a token. */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
   private SendAuth() {
   }

   public static class Req extends BaseReq {
      public String scope;
      public String state;
   }

   public static class Resp extends BaseResp {
      public String code;
      public String state;
   }
}
