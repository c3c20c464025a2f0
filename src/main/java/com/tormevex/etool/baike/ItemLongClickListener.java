/*
 * Returns false for every long press, so the press is not consumed and normal touch handling goes
 * on.
 */
package com.tormevex.etool.baike;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final BaikeListAdapter owner;

    ItemLongClickListener(BaikeListAdapter owner) {
        this.owner = owner;
    }

    public boolean onLongClick(View v) {
        return false;
    }
}
