/*
 * Passes the activity's speakUrl to speakWord; SpellClickListener makes the identical call.
 */
package com.tormevex.etool.read;

import android.view.View;

class SpeakClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    SpeakClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.speakWord(activity.speakUrl);
    }
}
