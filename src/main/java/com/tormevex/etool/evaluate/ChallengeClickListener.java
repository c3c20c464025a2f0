/*
 * Click handler wired to the detail screen's challenge button; on click it only shows a fixed
 * toast message through ToastUtil.
 */
package com.tormevex.etool.evaluate;

import android.view.View;

import com.tormevex.etool.util.ToastUtil;

class ChallengeClickListener implements View.OnClickListener {
    final ListenEvaluateDetailActivity activity;
    ChallengeClickListener(ListenEvaluateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show("challage");
    }
}
