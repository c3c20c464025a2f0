package com.tormevex.etool.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * Takes the view out of the group that holds it; a view without a parent is left as it is.
     */
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // The root view of a window has a parent that is not a ViewGroup, so it stays attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
