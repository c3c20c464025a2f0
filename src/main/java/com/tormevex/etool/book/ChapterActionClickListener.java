/*
 * Click handler for a chapter row's action icon; its onClick body is empty, so a tap does nothing
 * more.
 */
package com.tormevex.etool.book;

import android.view.View;

class ChapterActionClickListener implements View.OnClickListener {
    final BookChapterAdapter adapter;

    ChapterActionClickListener(BookChapterAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
    }
}
