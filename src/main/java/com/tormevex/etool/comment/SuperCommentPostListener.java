package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

/**
 * Result of a comment post: both outcomes reset uploadCount so posting can go on; only success
 * clears the typed text.
 */
class SuperCommentPostListener implements HttpModuleHandleListener {
	final SuperCommentActivity activity;

	SuperCommentPostListener(SuperCommentActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Object request, Object result) {
		this.activity.publishView.clearContent();
		// Releases the busy guard, as CommentActivity's listener does, so the next post goes out.
		this.activity.uploadCount = 0;
		ToastUtil.show(this.activity.tips);
	}

	public void onFail(Object request, String message) {
		this.activity.uploadCount = 0;
		ToastUtil.show(this.activity.failTips);
	}
}
