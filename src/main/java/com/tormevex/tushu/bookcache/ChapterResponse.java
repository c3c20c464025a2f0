/*
 * Gson target holding the single chapter of a chapter response; chapter stays null when absent.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.annotations.Expose;

public class ChapterResponse
{
	@Expose
	private Chapter chapter;

	public Chapter getChapter()
	{
		return chapter;
	}

	public void setChapter(Chapter chapter)
	{
		this.chapter = chapter;
	}
}
