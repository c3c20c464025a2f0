/*
 * Plays the activity's speakUrl as it stands at click time, so a value changed after setup is the
 * one played.
 */
package com.tormevex.etool.baike;

import android.view.View;

class SpeakClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    SpeakClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.playSpeech(activity.speakUrl);
    }
}
