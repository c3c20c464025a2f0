package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.AppResources;

/**
 * Click handler that edits the activity's like state in place, then refreshes its stats text so
 * the new likeCount shows.
 */
class DislikeClickListener implements android.view.View.OnClickListener {
	final BaikeDetailActivity activity;

	DislikeClickListener(BaikeDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Acts once. After disliked is set, further clicks do nothing.
		if (!activity.disliked) {
			if (activity.liked) {
				activity.liked = false;
				activity.likeButton.setImageResource(AppResources.DrawableRes.like_normal);

				// When liked was set, it is cleared and likeCount drops by 2. Otherwise
				// likeCount drops by 1.
				activity.likeCount = activity.likeCount - 2;
			} else {
				activity.likeCount = activity.likeCount - 1;
			}
			activity.disliked = true;
			activity.commentButton.setImageResource(AppResources.DrawableRes.comment_selected);
			activity.updateStatsText();
		}
	}
}
