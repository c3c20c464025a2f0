package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

/**
 * Where the reader last was in a book: the chapter's 0-based place, the page's scroll offset and
 * the page's 1-based number.
 */
public class BookInfo {
	@Expose
	private Book book;
	@Expose
	private int lastPos;
	@Expose
	private double offset;
	/**
	 * Starts at 1 as pages are numbered from 1; lastPos and offset start at 0.
	 */
	@Expose
	private int page = 1;

	public BookInfo(Book book) {
		this.book = book;
	}

	public Book getBook() {
		return book;
	}

	public int getLastPos() {
		return lastPos;
	}

	public void setLastPos(int lastPos) {
		this.lastPos = lastPos;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
