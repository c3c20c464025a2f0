/*
 * Receives the result of a comment query for CommentActivity, copies it into the activity's shared
 * list, and ends both loading indicators whether the query succeeds or fails.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;

import java.util.List;

class CommentLoadListener implements HttpModuleHandleListener {
    final CommentActivity activity;

    CommentLoadListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object tag, Object data) {
        // A null result leaves the current list untouched; otherwise the list is refilled in place
        // so the adapter, which holds the same instance, sees the change.
        List<Comment> comments = (List<Comment>) data;
        if (comments != null) {
            activity.comments.clear();
            activity.comments.addAll(comments);
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.refreshLayout.setRefreshing(false);
        activity.loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Object tag, String error) {
        // Exceptions while resetting the views are swallowed.
        try {
            activity.refreshLayout.setRefreshing(false);
            activity.loadingImage.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }
}
