/*
 * Converts the body of a book-detail response into a BookResponse. Any exception Gson throws is
 * caught and turned into a null result, so whoever receives the value must handle null.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.translate.GsonHolder;

class BookDetailParser implements Converter
{
	final BookStore store;

	BookDetailParser(BookStore store)
	{
		this.store = store;
	}

	@Override
	public Object convert(String json)
	{
		BookResponse response = null;
		try
		{
			response = GsonHolder.getInstance().getGson().fromJson(json, BookResponse.class);
		}
		catch (Exception e)
		{
		}

		return response;
	}
}
