package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.AppResources;

class LikeClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    LikeClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Ignored while liked is set, and this click sets it, so only the first click
        // counts. If disliked was set, it is cleared and the count rises by 2, e.g. 5 becomes 7;
        // otherwise by 1.
        if (!activity.liked) {
            if (activity.disliked) {
                activity.disliked = false;
                activity.commentButton.setImageResource(AppResources.DrawableRes.ic_dislike_normal);
                activity.likeCount = activity.likeCount + 2;
            } else {
                activity.likeCount = activity.likeCount + 1;
            }
            activity.liked = true;
            activity.likeButton.setImageResource(AppResources.DrawableRes.ic_like_pressed);
            activity.updateStatsText();
        }
    }
}
