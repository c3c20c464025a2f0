package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One category of the mall: its key (sent as k= for the category's book list), its title and its
 * books.
 */
public class BookMallCategory {
	/**
	 * Each field is null when the server leaves it out.
	 */
	@Expose
	private String type;
	@Expose
	private String showType;
	@Expose
	private List<Book> bookIds;

	public String getType() {
		return type;
	}

	public String getShowType() {
		return showType;
	}

	public List<Book> getBookIds() {
		return bookIds;
	}
}
