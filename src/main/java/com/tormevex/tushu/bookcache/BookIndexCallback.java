/*
 * Handles a finished book-detail request, the role fetchBookContent gives it. It casts the result
 * to BookResponse, the type BookDetailParser produces. Errors are ignored.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.ResultCallback;

class BookIndexCallback implements ResultCallback
{
	final BookStore store;

	BookIndexCallback(BookStore store)
	{
		this.store = store;
	}

	@Override
	public void onError(Object param, String msg)
	{
	}

	@Override
	public void onResult(Object param, Object resp)
	{
		BookResponse response = (BookResponse) resp;
		// A null response means the parser failed; saveBook also drops a book that has no
		// chapters.
		if (response != null && response.getBook() != null)
		{
			BookStore.getInstance().saveBook(response.getBook());
		}
	}
}
