package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Wrapper matching the response shape, where the books sit under a "datas" key.
 */
public class BooksList {
	/**
	 * Null, not empty, when the response has no datas key.
	 */
	@Expose
	private List<Book> datas;

	public List<Book> getDatas() {
		return datas;
	}
}
