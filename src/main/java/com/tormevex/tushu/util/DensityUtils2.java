package com.tormevex.tushu.util;

import android.content.Context;

import com.tormevex.etool.video.DisplayUtils;

public class DensityUtils2 extends DisplayUtils {

    public static int dipToPx(Context context, int dip) {
        return dpToPxRounded(dip, context);
    }
}
