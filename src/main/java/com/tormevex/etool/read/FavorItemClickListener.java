/*
 * Handles taps on favorites rows: it either closes an open swipe or opens the tapped article in
 * the reader.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class FavorItemClickListener implements AdapterView.OnItemClickListener {

    final ReadFavorListActivity activity;

    FavorItemClickListener(ReadFavorListActivity f) {
        this.activity = f;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // While a row's right-side delete area is showing, a tap only hides it, so the first tap
        // closes the swipe instead of opening the article.
        if (this.activity.listView.isRightShown()) {
            this.activity.listView.setRightShowing(false);
        } else {
            ReadItem item = this.activity.adapter.getItemAt(position);
            if (item != null) {
                ReadBrowserActivity.openArticle(item, this.activity);
            }
        }
    }
}
