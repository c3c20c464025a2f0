/*
 * Opens the detail screen for a row's entry after the video binder recycles that row. The
 * adapter's context must be an Activity, since it is cast for the launch.
 */
package com.tormevex.etool.baike;

import android.app.Activity;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BaikeListAdapter owner;
    private final View itemView;
    private final Baike item;

    ItemClickListener(BaikeListAdapter owner, View itemView, Baike item) {
        this.owner = owner;
        this.itemView = itemView;
        this.item = item;
    }

    public void onClick(View v) {
        owner.videoBinder.recycleView(itemView);
        BaikeDetailActivity.open(item, (Activity) owner.getContext());
    }
}
