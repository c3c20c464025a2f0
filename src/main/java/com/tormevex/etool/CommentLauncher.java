package com.tormevex.etool;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.comment.CommentActivity;

/**
 * Opens the comments of one target. The screens call it as open, openComments or launch; all three
 * start the same screen.
 */
public class CommentLauncher {

    /**
     * The extra keys source, targetId and title are what the comment screen receives. A key
     * renamed here must be renamed where it is read.
     */
    public static void open(Activity activity, long targetId, String title, String source) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        // CommentActivity always answers RESULT_OK, so the caller can tell it came back from here.
        activity.startActivityForResult(intent, 0);
        // Must come straight after the start call, because the transition applies to the start
        // just requested.
        activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }

    public static void openComments(Activity activity, long targetId, String title, String source) {
        open(activity, targetId, title, source);
    }

    public static void launch(Activity activity, long targetId, String title, String source) {
        open(activity, targetId, title, source);
    }
}
