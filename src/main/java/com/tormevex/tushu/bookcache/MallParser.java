/*
 * Parses the shelf response into a BookShelf for fetchMall; any parse exception gives null.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.translate.GsonHolder;

class MallParser implements Converter
{
	final BookStore store;

	MallParser(BookStore store)
	{
		this.store = store;
	}

	@Override
	public Object convert(String json)
	{
		BookShelf mall = null;
		try
		{
			mall = GsonHolder.getInstance().getGson().fromJson(json, BookShelf.class);
		}
		catch (Exception e)
		{
		}

		return mall;
	}
}
