package com.tormevex.etool.baike;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    DetailReloadClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as the load listener: plays speakUrl again.
     */
    public void onClick(View v) {
        activity.playSpeech(activity.speakUrl);
    }
}
