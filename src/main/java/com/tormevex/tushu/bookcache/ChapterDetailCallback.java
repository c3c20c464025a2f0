/*
 * Receives the reply to a single chapter request made by fetchBookContent, where it is paired with
 * ChapterListParser's ChapterResponse output. A null response or an error is dropped silently. A
 * chapter with empty text produces a toast.
 */
package com.tormevex.tushu.bookcache;

import android.text.TextUtils;

import com.tormevex.tushu.callback.ResultCallback;
import com.tormevex.tushu.util.ToastUtil;

/**
 * Stores the fetched texts on the caller's chapter object and saves them to disk under the given
 * book.
 */
class ChapterDetailCallback implements ResultCallback
{
	final BookStore store;
	private final Chapter chapter;
	private final Book book;

	ChapterDetailCallback(BookStore store, Chapter chapter, Book book)
	{
		this.store = store;
		this.chapter = chapter;
		this.book = book;
	}

	@Override
	public void onError(Object param, String msg)
	{
	}

	@Override
	public void onResult(Object param, Object resp)
	{
		ChapterResponse response = (ChapterResponse) resp;
		if (response != null && response.getChapter() != null)
		{
			if (!TextUtils.isEmpty(response.getChapter().getDisplayText()))
			{
				// The chapter's identity and the book id come from the caller's objects, not from
				// the response, so the files are named after the chapter that was requested.
				chapter.copyFrom(response.getChapter());
				BookStore.getInstance().saveChapter(book.getBookId(), chapter.getChapterId(), chapter);
			}
			else
			{
				ToastUtil.showToast("读取文章数据失败");
			}
		}
	}
}
