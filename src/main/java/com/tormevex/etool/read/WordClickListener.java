/*
 * Toggles the word held by its WordQuery in the activity's wordbook; the query is fixed when the
 * listener is built.
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.listen.WordQuery;

class WordClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;
    private final WordQuery query;

    WordClickListener(ReadBrowserActivity activity, WordQuery query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        activity.toggleWordbook(query.getWord(), query);
    }
}
