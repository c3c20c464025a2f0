/*
 * Hides both the query panel and the popup of ReadBrowserActivity with one tap.
 */
package com.tormevex.etool.read;

import android.view.View;

class HideOverlayListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    HideOverlayListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryPanel.setVisibility(View.GONE);
        activity.popupView.setVisibility(View.GONE);
    }
}
