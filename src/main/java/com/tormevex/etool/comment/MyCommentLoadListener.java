/*
 * Receives the result of the my-comments query and copies it into the activity's list. On success
 * and on failure alike, it stops the pull-to-refresh spinner and hides the loading image.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class MyCommentLoadListener implements HttpModuleHandleListener {
	final MyCommentActivity activity;

	MyCommentLoadListener(MyCommentActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Object request, Object result) {
		// The result is the List built by MyCommentsConverter; a null result keeps the rows
		// already shown.
		List comments = (List) result;
		if (comments != null) {
			// Clearing and refilling the same list object keeps the adapter pointing at current
			// data, then notifyDataSetChanged redraws the rows.
			this.activity.comments.clear();
			this.activity.comments.addAll(comments);
			this.activity.commentAdapter.notifyDataSetChanged();
		}

		this.activity.refreshLayout.setRefreshing(false);
		this.activity.loadingImage.setVisibility(View.GONE);
	}

	public void onFail(Object request, String message) {
		// Exceptions thrown while resetting the indicators are caught and ignored here.
		try {
			this.activity.refreshLayout.setRefreshing(false);
			this.activity.loadingImage.setVisibility(View.GONE);
		} catch (Exception e) {
		}

	}
}
