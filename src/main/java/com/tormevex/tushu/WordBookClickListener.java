package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.wordbook.WordBookLauncher;

class WordBookClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    WordBookClickListener(SettingsFragment var1) {
        this.fragment = var1;
    }

    /**
     * Opens the word book from the host activity.
     */
    public void onClick(View var1) {
        WordBookLauncher.launch(this.fragment.getActivity());
    }
}
