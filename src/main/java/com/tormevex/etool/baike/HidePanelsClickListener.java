/*
 * Hides the query layout and the popup on click; GONE also frees their layout space, unlike
 * INVISIBLE.
 */
package com.tormevex.etool.baike;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    HidePanelsClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.queryLayout.setVisibility(View.GONE);
        activity.popupView.setVisibility(View.GONE);
    }
}
