/*
 * Starts caching a whole book when its download icon is tapped, after a network check; a tap while
 * offline only shows a toast.
 */
package com.tormevex.etool.book;

import android.view.View;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

class BookDownloadClickListener implements View.OnClickListener {
    final BookIndexAdapter adapter;
    private final BookIndexAdapter.ViewHolder holder;
    private final Book book;

    BookDownloadClickListener(BookIndexAdapter adapter, BookIndexAdapter.ViewHolder holder, Book book) {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
    }

    public void onClick(View v) {
        if (!NetworkUtil.isConnected(AppContext.getContext()))
            ToastUtil.showText("请检查网络连接，再重试");
        else {
            // The icon is hidden at once, but getView shows it again on the next bind unless edit
            // mode is on.
            holder.downloadView.setVisibility(View.GONE);
            BookDownloadDataMan.getBookDataMan().cacheAllBook(book);
        }
    }
}
