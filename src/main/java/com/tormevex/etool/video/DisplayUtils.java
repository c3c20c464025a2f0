/*
 * Converts between density-independent pixels and screen pixels using the context's display
 * metrics. The Rounded variants add 0.5 and then truncate, which rounds positive values to the
 * nearest int.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils
{
    private static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dipToPx(float dp, Context context)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dipToPxRounded(float dp, Context context)
    {
        // Example: 10 dp at density 1.5 gives 15.0, and adding 0.5 then truncating gives 15. A
        // value of 10.4 becomes 10.9 and truncates to 10.
        return (int)(0.5F + dipToPx(dp, context));
    }

    /**
     * Multiplies by the density directly instead of going through TypedValue; for dp units both
     * give the same number.
     */
    public static float dpToPx(float dp, Context context)
    {
        return dp * getDensity(context);
    }

    public static int dpToPxRounded(float dp, Context context)
    {
        return (int)(0.5F + dpToPx(dp, context));
    }

    public static float pxToDp(float px, Context context)
    {
        return px / getDensity(context);
    }

    public static int pxToDpRounded(float px, Context context)
    {
        return (int)(0.5F + pxToDp(px, context));
    }
}
