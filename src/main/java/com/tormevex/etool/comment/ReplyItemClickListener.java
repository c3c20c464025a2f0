/*
 * Routes a tap on a comment row through commentHandler as message 10 with the position attached,
 * so ReplyHandler sets up the reply after the click returns.
 */
package com.tormevex.etool.comment;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CommentActivity activity;

    ReplyItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.commentHandler.sendMessage(activity.commentHandler.obtainMessage(10, position));
    }
}
