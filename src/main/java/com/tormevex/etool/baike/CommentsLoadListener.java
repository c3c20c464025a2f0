/*
 * Receives the comment list for BaikeDetailActivity. A non-null result replaces the shown comments
 * and notifies the adapter. On both success and failure the refresh spinner is stopped and the
 * loading icon is hidden.
 */
package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class CommentsLoadListener implements HttpModuleHandleListener {
	final BaikeDetailActivity activity;

	CommentsLoadListener(BaikeDetailActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Object request, Object result) {
		List list = (List) result;
		if (list != null) {
			// The adapter's own list is cleared and refilled rather than replaced, and a null
			// result keeps the current comments.
			activity.comments.clear();
			activity.comments.addAll(list);
			activity. commentAdapter.notifyDataSetChanged();
		}
		activity.refreshLayout.setRefreshing(false);
		activity.loadingIcon.setVisibility(View.GONE);
	}

	public void onFail(Object request, String error) {
		// Any exception while resetting the views is swallowed.
		try {
			activity.refreshLayout.setRefreshing(false);
			activity. loadingIcon.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
	}
}
