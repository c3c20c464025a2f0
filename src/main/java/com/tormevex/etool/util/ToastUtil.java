package com.tormevex.etool.util;

import android.content.Context;

/**
 * The modules' names for the app's single reused toast.
 */
public class ToastUtil extends com.tormevex.tushu.util.ToastUtil {

    public static void show(String content) {
        showToast(content);
    }

    public static void show(Context context, String content) {
        showToast(context, content);
    }

    /**
     * Same call as show(String), through the base class's shared toast.
     */
    public static void showText(String content) {
        showToast(content);
    }
}
