/*
 * Opens the tapped category through ReadLauncher.openMenu, reading it from the fragment's adapter
 * by position.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ReadCategoryFragment fragment;

    CategoryItemClickListener(ReadCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReadCategory item = fragment.adapter.getCategory(position);
        // The adapter returns null for positions outside its list, and those taps are ignored.
        if (item != null) {
            ReadLauncher.openMenu(item, fragment.getActivity());
        }
    }
}
