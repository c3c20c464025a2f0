/*
 * Parses one menu's article response into ReadItems and saves them under that menu's key, which
 * getArticlesByMenu reads back. It saves through getInstance rather than its manager field. Both
 * are the same singleton, because ArticleDataManager's constructor is private.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MenuArticlesConverter implements IHttpJsonConvert {
    final ArticleDataManager manager;
    private final String menu;

    MenuArticlesConverter(ArticleDataManager manager, String menu) {
        this.manager = manager;
        this.menu = menu;
    }

    public Object convert(String httpResult) {
        ArrayList<ReadItem> list = new ArrayList<ReadItem>();

        Map map;
        try {
            map = GsonProvider.getInstance().getGson().fromJson(httpResult, HashMap.class);
        } catch (Exception e) {
            // A response that is not valid JSON yields an empty list and leaves the stored menu
            // list untouched.
            return list;
        }
        List<ReadItem> items = BeanConverter.toBeanList(ReadItem.class, map);

        ArticleDataManager.getInstance().saveArticlesByMenu(menu, items);
        return items;
    }
}
