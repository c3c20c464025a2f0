/* Stand-in for the old WeChat SDK's IWXAPI: sharing and sign-in are plain stand-ins. sendReq sends
 * nothing anywhere; it records the request (readable through getLastReq) and reports success. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
   default boolean sendReq(BaseReq req) {
      LastReq.req = req;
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
