/*
 * Turns message 10, sent by ReplyItemClickListener with the tapped row's position as obj, into
 * reply mode on CommentActivity. It records the position, prefills the composer with a reply
 * prefix naming that comment's author, and switches the composer to hint mode.
 */
package com.tormevex.etool.comment;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
    final CommentActivity activity;

    ReplyHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {
            activity.replyMode = true;
            // obj is an Integer boxed from the row position; other message codes are ignored.
            activity.replyPosition = (Integer) msg.obj;
            String fromLabel = activity.comments.get(activity.replyPosition).getFromLabel();
            activity.publishView.setComment("回复" + fromLabel + " : ");
            activity.publishView.showHintMode();
        }
    }
}
