/*
 * Opens the article tapped in the home list in the reader, correcting the position for the list
 * header.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class IndexItemClickListener implements AdapterView.OnItemClickListener {

    final ReadIndexFragment fragment;

    IndexItemClickListener(ReadIndexFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        ReadItem readItem = fragment.adapter.getItemAt(position - 1);
        // A tap on the header gives -1, which getItemAt turns into null, so nothing opens here;
        // the header has its own HeaderClickListener.
        if (readItem != null) {
            ReadBrowserActivity.openArticle(readItem, fragment.getActivity());
        }
    }

}
