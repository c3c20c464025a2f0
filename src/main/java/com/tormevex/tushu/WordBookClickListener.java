/*
 * Click handler in SettingsFragment that launches the word book screen, using the fragment's
 * hosting activity as the starting context.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.wordbook.WordBookLauncher;

class WordBookClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    WordBookClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WordBookLauncher.launch(this.fragment.getActivity());
    }
}
