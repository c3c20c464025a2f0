/* Stand-in for the old WeChat SDK's WXImageObject: a shared image, kept as PNG bytes. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements IMediaObject {
   public byte[] imageData;

   public WXImageObject(Bitmap bitmap) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      imageData = out.toByteArray();
   }
}
