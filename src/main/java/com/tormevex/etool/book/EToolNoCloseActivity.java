/*
 * Base activity that manages at most one spinning progress overlay at a time and sends finish
 * through BookForwardHelper; superFinish closes the activity without that helper.
 */
package com.tormevex.etool.book;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormevex.etool.EToolActivity;

/**
 * 多数不可关闭的Activity，
 */
public class EToolNoCloseActivity extends EToolActivity {
    SpinningProgressView spinningProgressView = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A call while a spinner is already shown does nothing, so spinners never stack.
     */
    public void showSpinningProgressView(final Context context, View container) {
        if (spinningProgressView == null) {
            spinningProgressView = new SpinningProgressView(context);
            spinningProgressView.show(container);
        }
    }

    /**
     * Clears the field, so the next show call builds a new spinner.
     */
    public void removeSpinningProgressView() {
         if (spinningProgressView != null) spinningProgressView.hide();
            spinningProgressView = null;
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's parameters and applies them; it needs
     * API 19.
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The activity finishes first, then BookForwardHelper.finish is given it.
     */
    public void finish() {
        super.finish();
        BookForwardHelper.finish(this);
    }

    public void superFinish() {
        super.finish();
    }

}
