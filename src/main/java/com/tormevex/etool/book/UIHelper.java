package com.tormevex.etool.book;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.tormevex.etool.common.util.DensityUtil;

/**
 * The screen's size, in pixels or in dips.
 */
public class UIHelper {

    /**
     * Reads new metrics on every call, so the sizes follow the current rotation.
     */
    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /**
     * Rounded to whole dips by DensityUtil.
     */
    public static int getScreenWidthDip(Activity activity) {
        return DensityUtil.pxToDpRounded(metrics(activity).widthPixels, activity);
    }

    public static int getScreenHeightDip(Activity activity) {
        return DensityUtil.pxToDpRounded(metrics(activity).heightPixels, activity);
    }
}
