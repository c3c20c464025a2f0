package com.tormevex.tushu.common.util;

import android.content.Context;

import com.tormevex.etool.video.DisplayUtils;

/**
 * dp to whole pixels, under the name the tushu views use.
 */
public class DisplayUtil extends DisplayUtils {

   /**
    * E.g. 1.5 dp at density 2 gives 3 pixels.
    */
   public static int dipToPixels(float dip, Context context) {
      return dpToPxRounded(dip, context);
   }
}
