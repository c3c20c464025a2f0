/* Stand-in for the Youdao YSDK's AudioPathUtil: the one place the recorder's take goes, an AAC
 * file in the app's cache directory (YSDK.init must have been called). */
package com.youdao.ysdk.audiorecord;

import com.youdao.ysdk.YSDK;

import java.io.File;

public class AudioPathUtil {
   private AudioPathUtil() {
   }

   public static String getPath() {
      return new File(YSDK.getContext().getCacheDir(), "ysdk_record.aac").getAbsolutePath();
   }
}
