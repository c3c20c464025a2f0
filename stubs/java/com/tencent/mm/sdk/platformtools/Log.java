/* Stand-in for the old WeChat SDK's platformtools Log: hands on to android.util.Log. */
package com.tencent.mm.sdk.platformtools;

public class Log {
   private Log() {
   }

   public static void i(String tag, String msg) {
      android.util.Log.i(tag, msg);
   }
}
