/*
 * Starts MyCommentActivity with the given source as the string extra "source", then plays the
 * app's enter and exit animations.
 */
package com.tormevex.etool.comment;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;

public class MyCommentLauncher {
    public MyCommentLauncher() {
    }

    public static void start(Activity context, String source) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
        // Must come right after startActivity, because overridePendingTransition applies to the
        // transition just started.
        context.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
    }
}
