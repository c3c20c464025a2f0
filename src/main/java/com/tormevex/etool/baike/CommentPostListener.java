/*
 * Handles the server's answer to a comment post from BaikeDetailActivity. On success it adds the
 * comment to the shown list, refreshes and scrolls the list, clears the reply box and shows a
 * toast. On failure it only shows a toast. Both paths reset pendingUploads.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.ToastUtil;

class CommentPostListener implements HttpModuleHandleListener {
	final BaikeDetailActivity activity;
	private final Comment comment;

	CommentPostListener(BaikeDetailActivity activity, Comment comment) {
		this.activity = activity;
		this.comment = comment;
	}

	public void onComplete(Object request, Object result) {
		// The comment given at construction is added as is; the server result is not read.
		activity.comments.add(comment);
		activity.commentAdapter.notifyDataSetChanged();
		activity.commentList.setSelection(130);
		activity.replyView.clearContent();
		// Releases the busy guard, as CommentActivity's listener does, so the next post goes out.
		activity.pendingUploads = 0;
		ToastUtil.show(activity.successMessage);
	}

	public void onFail(Object request, String error) {
		activity.pendingUploads = 0;
		ToastUtil.show(activity.failureMessage);
	}
}
