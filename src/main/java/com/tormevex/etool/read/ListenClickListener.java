/*
 * Opens CommentLauncher for the browser's current article, passing its id, title and the mode
 * string "radio"; ReadModeClickListener makes the same call with "read".
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.CommentLauncher;

class ListenClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    ListenClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentLauncher.open(activity,activity.article.getId(), activity.article.getTitle(), "radio");
    }
}
