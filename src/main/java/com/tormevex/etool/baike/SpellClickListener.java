/*
 * Click handler that plays the activity's speech; speakUrl is read at each click, not when the
 * listener is built.
 */
package com.tormevex.etool.baike;

import android.view.View;

class SpellClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    SpellClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as SpeakClickListener: plays speakUrl again.
     */
    public void onClick(View v) {
        activity.playSpeech(activity.speakUrl);
    }
}
