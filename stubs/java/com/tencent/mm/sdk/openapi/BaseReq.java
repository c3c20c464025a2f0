/* Stand-in for the old WeChat SDK's (libammsdk) BaseReq: the common base of the requests the app
 * hands to IWXAPI.sendReq. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
   public String transaction;
}
