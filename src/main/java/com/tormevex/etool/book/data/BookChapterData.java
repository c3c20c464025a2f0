/*
 * Wrapper matching a JSON reply whose datas field holds one BookChapter.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

public class BookChapterData {
	@Expose
	private BookChapter datas;

	public BookChapter getDatas() {
		return datas;
	}

	public void setDatas(BookChapter datas) {
		this.datas = datas;
	}
}
