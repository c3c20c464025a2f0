package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.ToastUtil;

/**
 * Toggles the shown entry's favorite state through BaikeManager and swaps the collect button icon
 * to match. A signed-out user gets only a login prompt toast.
 */
class FavoriteClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    FavoriteClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ToastUtil.showText("请先登录");
            return;
        }
        // Adding needs the user's openId, but removing uses only the entry id; the icon follows
        // the state just written.
        if (!BaikeManager.getInstance().isFavorite(activity.news.getId())) {
            BaikeManager.getInstance().addFavorite(activity.news, user.getOpenId());
            activity.collectButton.setImageResource(AppResources.DrawableRes.ic_favorite_on);
        } else {
            BaikeManager.getInstance().removeFavorite(activity.news.getId());
            activity.collectButton.setImageResource(AppResources.DrawableRes.ic_favorite_off);
        }
    }
}
