/*
 * Click handler for the phonetic text that asks the detail activity to play the current entry's
 * pronunciation URL.
 */
package com.tormevex.etool.wordbook;

import android.view.View;

class SpeakClickListener implements android.view.View.OnClickListener {
    final WordBookDetailActivity activity;

    SpeakClickListener(WordBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playSound(activity.entry.getPronunciation());
    }
}
