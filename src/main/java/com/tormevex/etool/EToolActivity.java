package com.tormevex.etool;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the modules' screens: page tracking, and the back button's handler.
 */
public class EToolActivity extends Activity {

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


    /**
     * Public, void and taking one View, so a layout's android:onClick can name it. It only closes
     * the screen.
     */
    public void loginBack(View v) {
        finish();
    }

    /**
     * onPageStart and onPageEnd both use this value. An override must return the same string on
     * every call, or the page's start and end will not pair.
     */
    public String getIdentity() {
        return this.getClass().getName();
    }
}
