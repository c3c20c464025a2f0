/* Stand-in for the old WeChat SDK's WXWebpageObject: a shared web page link. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
   public String webpageUrl;
}
