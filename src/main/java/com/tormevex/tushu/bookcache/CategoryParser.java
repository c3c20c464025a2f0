/*
 * Parses a category-listing response into a ChapterList for fetchBookByCategory. Only
 * JsonSyntaxException is caught, so other exceptions thrown by Gson reach the caller.
 */
package com.tormevex.tushu.bookcache;

import com.google.gson.JsonSyntaxException;
import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.translate.GsonHolder;

class CategoryParser implements Converter
{
	final BookStore store;

	CategoryParser(BookStore store)
	{
		this.store = store;
	}

	@Override
	public Object convert(String json)
	{
		ChapterList chapterList = null;
		try
		{
			chapterList = GsonHolder.getInstance().getGson().fromJson(json, ChapterList.class);
		}
		catch (JsonSyntaxException e)
		{
		}
		return chapterList;
	};
}
