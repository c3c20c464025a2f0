/*
 * Passes speakUrl to speakWord, the same call SpeakClickListener makes, so both buttons act alike.
 */
package com.tormevex.etool.read;

import android.view.View;

class SpellClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    SpellClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.speakWord(activity.speakUrl);
    }
}
