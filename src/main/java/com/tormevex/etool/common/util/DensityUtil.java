package com.tormevex.etool.common.util;

import android.content.Context;

import com.tormevex.etool.video.DisplayUtils;

/**
 * dp/pixel conversion under the name the common code uses; the conversions are DisplayUtils'.
 */
public class DensityUtil extends DisplayUtils {

    /**
     * dpToPxRounded takes the value first and the context second, the other way round from this
     * method.
     */
    public static int dipToPx(Context context, int dip) {
        return dpToPxRounded(dip, context);
    }
}
