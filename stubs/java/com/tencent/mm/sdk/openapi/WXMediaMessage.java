/* Stand-in for the old WeChat SDK's WXMediaMessage: a plain holder of what is shared. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
   public IMediaObject mediaObject;
   public String title;
   public String description;
   public byte[] thumbData;

   public WXMediaMessage() {
   }

   public WXMediaMessage(IMediaObject mediaObject) {
      this.mediaObject = mediaObject;
   }
}
