/*
 * Gson target holding the single book of a detail response; book stays null when the JSON lacks
 * it.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

public class BookResponse
{
	@Expose
	private Book book;

	public Book getBook()
	{
		return book;
	}

	public void setBook(Book book)
	{
		this.book = book;
	}
}
