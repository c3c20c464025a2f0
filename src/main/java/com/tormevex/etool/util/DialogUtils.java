package com.tormevex.etool.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    /**
     * A dialog with a positive and a negative button; the positive one runs onPositive.
     */
    public static void show(String title, String message, String positiveText, String negativeText, Context context,
            final View.OnClickListener onPositive) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called with a null View, so onPositive must not use its
                        // argument. It must be non-null by the time of the click.
                        onPositive.onClick(null);
                    }
                }).setNegativeButton(negativeText, null).show();
    }

    public static void showConfirmDialog(String title, String message, String positiveText, String negativeText, Context context,
            View.OnClickListener onPositive) {
        show(title, message, positiveText, negativeText, context, onPositive);
    }
}
