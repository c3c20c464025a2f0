/*
 * Opens CommentLauncher for the current article in "read" mode, the counterpart of
 * ListenClickListener's "radio".
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.CommentLauncher;

class ReadModeClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    ReadModeClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentLauncher.open(activity, activity.article.getId(), activity.article.getTitle(), "read");
    }
}
