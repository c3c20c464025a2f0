package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.read.ReadLauncher;

class ReadFavorClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ReadFavorClickListener(SettingsFragment var1) {
        this.fragment = var1;
    }

    /**
     * Opens the favourite articles from the host activity.
     */
    public void onClick(View var1) {
        ReadLauncher.openFavorites(this.fragment.getActivity());
    }
}
