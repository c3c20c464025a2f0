package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.read.ReadLauncher;

class ReadFavorClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ReadFavorClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the favourite articles from the host activity.
     */
    public void onClick(View view) {
        ReadLauncher.openFavorites(this.fragment.getActivity());
    }
}
