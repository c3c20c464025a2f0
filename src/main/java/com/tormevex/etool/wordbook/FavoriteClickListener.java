/*
 * Click handler that adds the detail screen's current entry to the word book, or removes it if
 * already saved, through the activity's toggleFavorite.
 */
package com.tormevex.etool.wordbook;

import android.view.View;

class FavoriteClickListener implements android.view.View.OnClickListener {
    final WordBookDetailActivity activity;

    FavoriteClickListener(WordBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFavorite(activity.entry);
    }
}
