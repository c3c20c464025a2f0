package com.tormevex.etool.baike;

import android.os.Handler;
import android.os.Message;

class CommentReplyHandler extends Handler {
	final BaikeDetailActivity activity;

	CommentReplyHandler(BaikeDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj is a 1-based position. An obj of 3 picks comments index 2. An out-of-range
		// position (0, the all-comments row) shows no reply view and the next send stays a new comment.
		if (msg.what == 10) {
			activity.replyPosition = (Integer) msg.obj - 1;
			if (activity.replyPosition < activity.comments.size()
					&& activity.replyPosition >= 0) {
				activity.isReply = true;
				String fromLabel = activity.comments
						.get(activity.replyPosition).getFromLabel();
				activity.replyView.setComment("回复" + fromLabel + " : ");
				activity.replyView.show();
			}
		}
	}
}
