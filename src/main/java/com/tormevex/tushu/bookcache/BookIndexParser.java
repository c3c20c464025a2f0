/*
 * Parses a book-index response into a ChapterList for fetchBookIndex. Any exception during parsing
 * yields null instead of propagating.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.translate.GsonHolder;

class BookIndexParser implements Converter
{
	final BookStore store;

	BookIndexParser(BookStore store)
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
		catch (Exception e)
		{
		}

		return chapterList;
	}
}
