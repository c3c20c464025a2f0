package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.AppResources;

class LikeClickListener implements View.OnClickListener {
    final BaikeDetailActivity activity;

    LikeClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Ignored while isLoadingMedia is set, and this click sets it, so only the first click
        // counts. If isPlaying was set, it is cleared and the count rises by 2, e.g. 5 becomes 7;
        // otherwise by 1.
        if (!activity.isLoadingMedia) {
            if (activity.isPlaying) {
                activity.isPlaying = false;
                activity.commentButton.setImageResource(AppResources.DrawableRes.ic_dislike_normal);
                activity.likeCount = activity.likeCount + 2;
            } else {
                activity.likeCount = activity.likeCount + 1;
            }
            activity.isLoadingMedia = true;
            activity.likeButton.setImageResource(AppResources.DrawableRes.ic_like_pressed);
            activity.updateStatsText();
        }
    }
}
