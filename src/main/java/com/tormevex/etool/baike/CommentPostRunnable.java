/*
 * Runs on the activity's handler after a successful upload and passes the comment, now holding the
 * uploaded file URLs, to postComment.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.listen.Comment;

class CommentPostRunnable implements Runnable {
	final CommentUploadTask owner;
	private final Comment comment;

	CommentPostRunnable(CommentUploadTask task, Comment comment) {
		owner = task;
		this.comment = comment;
	}

	public void run() {
		owner.activity.postComment(comment);
	}
}
