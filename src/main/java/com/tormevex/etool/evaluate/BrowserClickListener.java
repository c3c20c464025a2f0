/*
 * Click handler for the detail screen's browse button: opens ListenerBrowserActivity with the
 * activity's current article and the activity itself.
 */
package com.tormevex.etool.evaluate;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class BrowserClickListener implements View.OnClickListener {
    final ListenEvaluateDetailActivity activity;
    BrowserClickListener(ListenEvaluateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListenerBrowserActivity.open(activity.article,activity);
    }
}
