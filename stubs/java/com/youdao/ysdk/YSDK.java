/* Stand-in for the Youdao YSDK's entry point (not served by any registry): init keeps the
 * application context, which AudioPathUtil uses to place the recorder's take. */
package com.youdao.ysdk;

import android.content.Context;

public class YSDK {
   private static Context context;

   private YSDK() {
   }

   public static void init(Context ctx) {
      context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
   }

   /** The context given to init; throws if init was not called. */
   public static Context getContext() {
      if (context == null) {
         throw new IllegalStateException("YSDK.init(Context) has not been called");
      }
      return context;
   }
}
