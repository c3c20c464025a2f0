/*
 * Wrapper matching a JSON reply whose datas field holds one Book.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

public class BookData {
	@Expose
	private Book datas;
	
	

	public Book getDatas() {
		return datas;
	}

	public void setDatas(Book datas) {
		this.datas = datas;
	}
}
