/*
 * Parses the daily-article response into ReadItems with BeanConverter and saves them through the
 * manager, so getDailyArticles can read them later.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DailyArticlesConverter implements IHttpJsonConvert {
    final ArticleDataManager manager;

    DailyArticlesConverter(ArticleDataManager manager) {
        this.manager = manager;
    }

    public Object convert(String httpResult) {
        ArrayList<ReadItem> list = new ArrayList<ReadItem>();
        List<ReadItem> items;
        try {
            Map map = GsonProvider.getInstance().getGson().fromJson(httpResult, HashMap.class);
            items = BeanConverter.toBeanList(ReadItem.class, map);
        } catch (Exception e) {
            // A response that fails to parse or convert yields an empty list and nothing is saved,
            // so any earlier stored list stays.
            return list;
        }
        // A failed save is ignored, and the fresh items are still returned.
        try {
            manager.saveDailyArticles(items);
        } catch (Exception e) {
            //do nothing
        }
        return items;
    }
}
