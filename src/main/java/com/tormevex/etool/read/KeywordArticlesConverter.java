/*
 * Parses a keyword-search response into a list of ReadItems. Unlike the daily and menu converters,
 * it stores nothing. A response that is not valid JSON becomes an empty list.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class KeywordArticlesConverter implements IHttpJsonConvert {
    final ArticleDataManager manager;

    KeywordArticlesConverter(ArticleDataManager manager) {
        this.manager = manager;
    }

    public Object convert(String httpResult) {
        ArrayList<ReadItem> list = new ArrayList<ReadItem>();

        Map map;
        try {
            map = GsonProvider.getInstance().getGson().fromJson(httpResult, HashMap.class);
        } catch (Exception e) {
            return list;
        }

        return BeanConverter.toBeanList(ReadItem.class, map);
    }
}
