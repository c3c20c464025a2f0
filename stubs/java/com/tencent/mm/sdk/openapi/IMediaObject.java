/* Stand-in for the old WeChat SDK's IMediaObject: the content object a WXMediaMessage carries. */
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
