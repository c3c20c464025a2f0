package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.AppResources;

class FlagToggleListener implements android.view.View.OnClickListener {
	final BaikeDetailActivity activity;

	FlagToggleListener(BaikeDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Acts once. After isPlaying is set, further clicks do nothing.
		if (!activity.isPlaying) {
			if (activity.isLoadingMedia) {
				activity.isLoadingMedia = false;
				activity.likeButton.setImageResource(AppResources.DrawableRes.like_normal);

				// When isLoadingMedia was set, it is cleared and likeCount drops by 2. Otherwise
				// likeCount drops by 1.
				BaikeDetailActivity owner = this.activity;
				owner.likeCount = owner.likeCount - 2;
			} else {
				BaikeDetailActivity owner = this.activity;
				owner.likeCount = owner.likeCount - 1;
			}
			activity.isPlaying = true;
			activity.commentButton.setImageResource(AppResources.DrawableRes.comment_selected);
			activity.updateStatsText();
		}
	}
}
