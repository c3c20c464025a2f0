/*
 * Wraps a single insertComment call so CommentActivity.addComment can post it to commentHandler,
 * which runs it on the main thread; the listener receives the outcome of the insert.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;

class PostCommentRunnable implements Runnable {
    final CommentActivity activity;
    private final Comment comment;
    private final HttpModuleHandleListener listener;

    PostCommentRunnable(CommentActivity activity, Comment comment, HttpModuleHandleListener listener) {
        this.activity = activity;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public void run() {
        CommentDataManager.getInstance().insertComment(comment, listener);
    }
}
