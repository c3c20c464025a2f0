/*
 * Turns a JSON response into a list of ReadCategory: Gson parses the text into a HashMap, and
 * BeanConverter builds the beans from that map. Any exception in either step yields an empty list,
 * so the caller gets a list rather than an exception.
 */
package com.tormevex.etool.read;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuListConverter implements IHttpJsonConvert {

    final ArticleDataManager service;

    MenuListConverter(ArticleDataManager articleDataManager) {

        this.service = articleDataManager;
    }

    @Override
    public Object convert(String json) {

        List<ReadCategory> list = null;
        try {
            Gson g = GsonProvider.getInstance().getGson();
            // Parsing into a raw HashMap needs a JSON object at the root; a root array makes
            // fromJson throw, and the result is the empty list.
            HashMap data = g.fromJson(json, HashMap.class);
            list = BeanConverter.toBeanList(ReadCategory.class, data);
        } catch (Exception ex) {
            list = new ArrayList<>();
        }
        return list;
    }

}
