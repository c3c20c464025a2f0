package com.tormevex.etool.video;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between dp and pixels using the display density of the context.
 */
public class DisplayUtils
{
    private static float getDensity(Context paramContext)
    {
        return paramContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
     */
    public static float dipToPx(float paramFloat, Context paramContext)
    {
        return TypedValue.applyDimension(1, paramFloat, paramContext.getResources().getDisplayMetrics());
    }

    public static int dipToPxRounded(float paramFloat, Context paramContext)
    {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 10.6 becomes 11.
        return (int)(0.5F + dipToPx(paramFloat, paramContext));
    }

    public static float dpToPx(float paramFloat, Context paramContext)
    {
        return paramFloat * getDensity(paramContext);
    }

    public static int dpToPxRounded(float paramFloat, Context paramContext)
    {
        return (int)(0.5F + dpToPx(paramFloat, paramContext));
    }

    public static float pxToDp(float paramFloat, Context paramContext)
    {
        return paramFloat / getDensity(paramContext);
    }

    public static int pxToDpRounded(float paramFloat, Context paramContext)
    {
        return (int)(0.5F + pxToDp(paramFloat, paramContext));
    }
}
