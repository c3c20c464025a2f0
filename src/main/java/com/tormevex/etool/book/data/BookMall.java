package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The mall as the server sends it: its categories under a "datas" key.
 */
public class BookMall {
	/**
	 * Null when the answer has no datas key.
	 */
	@Expose
	private List<BookMallCategory> datas;

	public List<BookMallCategory> getDatas() {
		return datas;
	}
}
