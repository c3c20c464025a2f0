/*
 * Toggles the browser's current article in and out of favorites through ArticleDataManager and
 * swaps the icon to match the new state. Removal keeps the stored article copy; only clearFavorite
 * deletes it.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.AppResources;

class FavoriteClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;
    private final ImageView icon;

    FavoriteClickListener(ReadBrowserActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        if (!ArticleDataManager.getInstance().isFavorite(activity.article)) {
            ArticleDataManager.getInstance().addFavorite(activity.article);
            icon.setImageResource(AppResources.DrawableRes.favoriteOn);
        } else {
            ArticleDataManager.getInstance().removeFavorite(activity.article);
            icon.setImageResource(AppResources.DrawableRes.favoriteOff);
        }
    }
}
