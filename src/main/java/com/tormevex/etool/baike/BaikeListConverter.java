/*
 * Turns a server JSON response into a list of Baike and caches it in the local article table under
 * the channel. When the page is non-empty, it advances that channel's saved page index by one.
 * Errors are swallowed, and whatever list exists at that point is returned.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BaikeListConverter implements IHttpJsonConvert {
	final BaikeDataMan owner;
	private final String channel;
	private final int index;

	BaikeListConverter(BaikeDataMan dataMan, String channel, int index) {
		owner = dataMan;
		this.channel = channel;
		this.index = index;
	}

	public Object convert(String json) {
		List articles = new ArrayList();
		try {
			articles = BeanConverter.convertList(Baike.class,
					GsonProvider.getInstance().getGson()
							.fromJson(json, HashMap.class));
			// Insertion runs before the index is saved, so if an insert throws, the catch skips
			// the index update and the same page is requested again.
			BaikeManager.getInstance().insertArticles(articles, channel);
			if (articles != null && articles.size() > 0) {
				owner.saveIndexConfig(channel, index + 1);
			}
		} catch (Exception ex) {
		}
		// If conversion throws, the empty list is returned; if insertion throws, the converted
		// list is returned without the index advancing.
		return articles;
	}
}
