/*
 * Opens the tapped article of a category list in the reader. It reads the article from the
 * activity's adapter by the raw list position, since that list adds no header, and does nothing
 * when the lookup gives null.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class ReadItemClickListener implements AdapterView.OnItemClickListener {

    final ReadListActivity activity;

    ReadItemClickListener(ReadListActivity f) {
        this.activity = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReadItem readItem = activity.adapter.getArticle(position);
        if (readItem != null) {
            ReadBrowserActivity.openArticle(readItem, activity);
        }
    }

}
