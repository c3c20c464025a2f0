/*
 * Stores one fetched chapter into its book and, when no chapters are left, marks the book done and
 * records it through BookCacheManager. A reply without display text marks the book failed instead.
 */
package com.tormevex.tushu.bookcache;

import android.text.TextUtils;

import com.tormevex.tushu.callback.ResultCallback;
import com.tormevex.tushu.util.ToastUtil;

/**
 * Handles one chapter fetch. Each result counts down the manager's pending count of the book, and
 * the last one finishes the book.
 */
class ChapterCacheCallback implements ResultCallback {
    private final Chapter chapter;
    final BookCacheManager manager;
    private final Book book;

    ChapterCacheCallback(BookCacheManager manager, Chapter chapter, Book book) {
        this.manager = manager;
        this.chapter = chapter;
        this.book = book;
    }

    @Override
    public void onError(Object request, String msg) {
    }

    @Override
    public void onResult(Object request, Object resp) {
        ChapterResponse chapterResponse = (ChapterResponse) resp;
        if (chapterResponse == null || chapterResponse.getChapter() == null) {
            return;
        }

        // Counted before the text check, so a chapter whose text is empty still uses up one
        // pending slot.
        int left = manager.countDown(book.getBookId());
        if (!TextUtils.isEmpty(chapterResponse.getChapter().getDisplayText())) {
            // Updates the chapter object taken from the book's own chapter list, then saves it
            // under the book and chapter ids.
            chapter.copyFrom(chapterResponse.getChapter());
            BookStore.getInstance().saveChapter(book.getBookId(), chapter.getChapterId(), chapter);
            // Only the reply that brings the count to zero or below finishes the book.
            if (left <= 0) {
                manager.markDone(book.getBookId());
                manager.cacheBook(String.valueOf(book.getBookId()), book);
            }
        } else {
            ToastUtil.showToast("读取文章数据失败");
            manager.markFailed(book.getBookId());
        }
    }
}
