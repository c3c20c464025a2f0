package com.tormevex.tushu.bookcache;

/**
 * A passage of a book that can be shared.
 */
public class Article {
	/**
	 * Boxed, so it stays null until an id is set.
	 */
	private Long id;
	private String bookId;
	private String summary;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
