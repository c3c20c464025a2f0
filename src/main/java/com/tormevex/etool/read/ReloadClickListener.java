package com.tormevex.etool.read;

import android.view.View;

/**
 * Plays the stored speak URL again.
 */
class ReloadClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    ReloadClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.speakWord(activity.speakUrl);
    }
}
