/*
 * Connects the adapter's delete callback to storage. It looks up the favorite at the same position
 * in the data manager's favorites, removes it there, and reloads the activity's list.
 */
package com.tormevex.etool.read;

import android.view.View;

class FavorDeleteListener  implements FavorListAdapter.OnDeleteListener {

    final ReadFavorListActivity activity;

    FavorDeleteListener(ReadFavorListActivity f) {
        this.activity = f;
    }

    @Override
    public void onDelete(View view, int position) {
        ReadItem item = ArticleDataManager.getInstance().getFavorites().get(position);
        if (item != null) {
            ArticleDataManager.getInstance().removeFavorite(item);
            activity.reload();
        }
    }

}
