/*
 * Turns an HTTP JSON reply into a ReadItem by parsing it as a map and converting its "data" entry
 * to a bean, then caches the item in the owning ArticleDataManager when it has a non-empty author.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.HashMap;
import java.util.Map;

class DataJsonConverter implements IHttpJsonConvert {
  final ArticleDataManager outer;
  
  DataJsonConverter(ArticleDataManager outer) {
    this.outer = outer;
  }
  
  @Override
  public Object convert(String json) {
    ReadItem item = null;
    try {
      Gson g = GsonProvider.getInstance().getGson();
      Map map = g.fromJson(json, HashMap.class);

      item = (ReadItem) BeanConverter.toBean(ReadItem.class,
      (Map) map.get("data"));
      // only items with an author are cached
      if (item != null && !TextUtils.isEmpty(item.getAuthor())) {
        outer.cacheArticle(item);
      }
    } catch (Exception e) {
      // Any failure in parsing, converting or caching, such as a "data" value that is not a map,
      // makes the result null instead of throwing.
      item = null;
    }
    return item;
  }
}
