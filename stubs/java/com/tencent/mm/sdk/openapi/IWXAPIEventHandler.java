/* Stand-in for the old WeChat SDK's IWXAPIEventHandler: what the app's WeChat entry screen
 * implements to hear WeChat's requests and answers. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
   void onReq(BaseReq req);

   void onResp(BaseResp resp);
}
