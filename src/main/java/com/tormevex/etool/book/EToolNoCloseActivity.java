package com.tormevex.etool.book;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 多数不可关闭的Activity，
 */
public class EToolNoCloseActivity extends Activity {
    /**
     * At most one spinner at a time; a second show call is ignored until it is removed.
     */
    SpinningProgressView spinningProgressView = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showSpiningProgressView(final Context context, View container) {
        if (spinningProgressView == null) {
            spinningProgressView = new SpinningProgressView(context);
            spinningProgressView.show(container);
        }
    }

    public void removeSpinningProgressView() {
         if (spinningProgressView != null) spinningProgressView.hide();
            // Cleared unconditionally so the next show call creates a new spinner.
            spinningProgressView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Analytics page name is the concrete class name; failures are swallowed so tracking
            // never breaks the lifecycle.
            MobclickAgent.onPageStart(getIdentity());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getIdentity());
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }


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

    public void finish() {
        super.finish();
        // Runs the helper after the normal finish; superFinish skips it.
        BookForwardHelper.finish(this);
    }

    public void superFinish() {
        super.finish();
    }

    public void loginBack(View v) {
        finish();
    }

    public String getIdentity() {
        return this.getClass().getName();
    }

}
