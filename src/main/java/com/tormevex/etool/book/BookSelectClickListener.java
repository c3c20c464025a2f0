/*
 * Toggles one book's checked state in the adapter's selection map and updates that row's check
 * icon directly, without a full list refresh.
 */
package com.tormevex.etool.book;

import android.view.View;

import com.tormevex.etool.AppResources;

class BookSelectClickListener implements View.OnClickListener {
    final BookIndexAdapter adapter;
    private final String id;
    private final BookIndexAdapter.ViewHolder holder;

    BookSelectClickListener(BookIndexAdapter adapter, String id, BookIndexAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.id = id;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (adapter.isSelected(id)) {
            adapter.putSelection(id, false);
            holder.selectView.setImageResource(AppResources.DrawableRes.ic_check_off);
        } else {
            holder.selectView.setImageResource(AppResources.DrawableRes.ic_check_on);
            adapter.putSelection(id, true);
        }

        // Runs after the map update, so the shown count includes this toggle.
        adapter.updateSelectedCount();
    }
}
