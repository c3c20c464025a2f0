package com.tormevex.etool.book.data;

/**
 * A book on the shelf with the time it was put there.
 */
public class FavoriteBook {
	private Book book;
	/**
	 * Stored as given; no clock or unit is applied here.
	 */
	private long time;

	public void setBook(Book book) {
		this.book = book;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
