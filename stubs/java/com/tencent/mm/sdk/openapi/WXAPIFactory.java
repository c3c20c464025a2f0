/* Stand-in for the old WeChat SDK's WXAPIFactory: the app itself never creates an IWXAPI (one is
 * passed in), so this is how a caller gets one; it talks to no WeChat app. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
   private WXAPIFactory() {
   }

   public static IWXAPI createWXAPI(Context context, String appId) {
      return new IWXAPI() {
      };
   }
}
