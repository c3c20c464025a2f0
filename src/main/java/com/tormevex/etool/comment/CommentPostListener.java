/*
 * Handles the answer to a comment insert for CommentActivity. On success it appends the posted
 * comment, scrolls the list, clears the composer and shows successTip; on failure it only shows
 * failTip. Both paths reset uploadCount so the next send is allowed.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.ToastUtil;

class CommentPostListener implements HttpModuleHandleListener {

    final CommentActivity activity;
    private final Comment comment;

    CommentPostListener(CommentActivity activity, Comment bean) {
        this.activity = activity;
        this.comment = bean;
    }

    @Override
    public void onComplete(Object tag, Object data) {
        // The appended comment is the one built on this device, with uploaded URLs in place when
        // files were sent.
        activity.comments.add(comment);
        activity.commentAdapter.notifyDataSetChanged();
        activity.commentList.setSelection(130);
        activity.publishView.clearContent();
        activity.uploadCount = 0;
        ToastUtil.show(activity.successTip);
    }

    @Override
    public void onFail(Object tag, String error) {
        activity.uploadCount = 0;
        ToastUtil.show(activity.failTip);
    }
}
