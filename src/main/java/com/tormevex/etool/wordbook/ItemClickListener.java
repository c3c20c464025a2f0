/*
 * Opens the detail screen for a tapped word row in the word list; taps on letter header rows do
 * nothing.
 */
package com.tormevex.etool.wordbook;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final WordBookActivity activity;

    ItemClickListener(WordBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (position >= 0) {
            WordBookEntry wordbook = activity.adapter.getItemAt(position);
            // getItemAt returns null for positions outside the list, so a stale position is
            // ignored instead of throwing.
            if (wordbook != null && !wordbook.isHeader())
                WordBookDetailActivity.start(wordbook, activity);
        }
    }
}
