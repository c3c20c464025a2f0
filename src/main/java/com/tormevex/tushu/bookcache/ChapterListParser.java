/*
 * Parses a single-chapter response into a ChapterResponse; any exception during parsing yields
 * null, which ChapterDetailCallback tolerates.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.translate.GsonHolder;

class ChapterListParser implements Converter
{
	final BookStore store;

	ChapterListParser(BookStore store)
	{
		this.store = store;
	}

	@Override
	public Object convert(String json)
	{
		ChapterResponse response = null;
		try
		{
			response = GsonHolder.getInstance().getGson().fromJson(json, ChapterResponse.class);
		}
		catch (Exception e)
		{
		}

		return response;
	}
}
