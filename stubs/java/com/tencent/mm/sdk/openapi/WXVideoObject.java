/* Stand-in for the old WeChat SDK's WXVideoObject: a shared video link. */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements IMediaObject {
   public String videoLowBandUrl;
}
