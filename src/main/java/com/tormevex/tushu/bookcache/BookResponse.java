package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

/**
 * Gson wrapper for a single-book API response.
 */
public class BookResponse
{
	@Expose
	private Book2 book;

	public Book2 getBook()
	{
		return book;
	}

	public void setBook(Book2 book)
	{
		this.book = book;
	}
}
