/*
 * Shows short toast messages through one Toast reused across calls. The first call creates the
 * Toast with its context and duration. Later calls only change its text and show it again, so a
 * new message replaces the one on screen instead of queueing behind it. Overloads without a
 * context use the application instance.
 */
package com.tormevex.tushu.util;

import android.content.Context;
import android.widget.Toast;

import com.tormevex.tushu.TsApplication;

public class ToastUtil {

    /**
     * Holds the context given at first creation for the rest of the process; the context and
     * duration passed to later calls are ignored.
     */
    private static Toast toast = null;

    public static void showToast(String content) {
        showToast(TsApplication.getInstance(), content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Integer resId) {
        showToast(TsApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String content) {
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, Integer resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, String content, int duration) {

        if (toast == null) {
            toast = Toast.makeText(context, content, duration);
        } else {
            toast.setText(content);
        }

        toast.show();
    }

    private static void showToast(Context context, Integer resId, int duration) {

        if (toast == null) {
            toast = Toast.makeText(context, resId, duration);
        } else {
            // setText(int) resolves the string resource through the Toast's own original context.
            toast.setText(resId);
        }

        toast.show();
    }
}
