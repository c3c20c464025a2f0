/*
 * Handles a tap on a favorites row's delete area. It removes the row at its bound position from
 * the adapter's list, refreshes the list, and then passes that same position to the adapter's
 * delete listener, if one is set.
 */
package com.tormevex.etool.read;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FavorListAdapter owner;
    private final int position;

    DeleteClickListener(FavorListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.items.remove(position);
        owner.notifyDataSetChanged();

        if (owner.listener != null) {
            owner.listener.onDelete(v, position);
        }
    }

}
