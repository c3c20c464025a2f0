/*
 * Handles taps in the detail screen's comment list, shifting each position past the header rows.
 */
package com.tormevex.etool.baike;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.CommentLauncher;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {
    final BaikeDetailActivity activity;

    HeaderItemClickListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // E.g. with one header, list row 1 becomes 0 and opens the comments; the message below is
        // sent for every tap, 0 included.
        position -= activity.commentList.getHeaderViewsCount();
        if (position == 0) {
            CommentLauncher.openComments(activity, activity.news.getId(), activity.news.getTitle(), "baike");
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(10, Integer.valueOf(position)));
    }
}
