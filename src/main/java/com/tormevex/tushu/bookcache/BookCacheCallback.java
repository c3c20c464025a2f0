/*
 * Receives the reply to a book detail fetch started by BookCacheManager.downloadBook. A reply
 * carrying a book saves it in BookStore and goes on to cache its chapters. An error shows a toast
 * and marks the book failed, so canDownload lets it start again.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.ResultCallback;
import com.tormevex.tushu.util.ToastUtil;

class BookCacheCallback implements ResultCallback {
    private final Book book;
    final BookCacheManager manager;

    BookCacheCallback(BookCacheManager manager, Book book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public void onError(Object request, String msg) {
        ToastUtil.showToast("缓存图书失败");
        manager.markFailed(book.getBookId());
    }

    @Override
    public void onResult(Object request, Object resp) {
        // Any other response type throws ClassCastException here.
        BookResponse bookResponse = (BookResponse) resp;
        // A missing response or book fails the download, so it may be started again.
        if (bookResponse == null || bookResponse.getBook() == null) {
            onError(request, null);
            return;
        }

        BookStore.getInstance().saveBook(bookResponse.getBook());
        manager.downloadChapters(bookResponse.getBook());
    }
}
