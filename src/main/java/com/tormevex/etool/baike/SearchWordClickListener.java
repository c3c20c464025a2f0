/*
 * On click, passes a captured word query and its word to the activity's toggleWordbook; the query
 * is fixed when the listener is built.
 */
package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.listen.WordQuery;

class SearchWordClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;
    private final WordQuery query;

    SearchWordClickListener(BaikeDetailActivity activity, WordQuery query) {
        this.activity = activity;
        this.query = query;
    }

    public void onClick(View v) {
        activity.toggleWordbook(query.getWord(), query);
    }
}
