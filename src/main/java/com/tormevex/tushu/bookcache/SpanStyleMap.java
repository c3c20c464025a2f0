/*
 * Builds span attributes from articles: each article map key, as a string, maps to tag span and to
 * src set to that article's book id. toJson turns the result into JSON with the shared Gson.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.translate.GsonHolder;

import java.util.HashMap;
import java.util.Map;

public class SpanStyleMap {
    private Map<String, HashMap<String, String>> spanAttributes = new HashMap();
    private Map<Long, Article> sourceMap;

    public SpanStyleMap(Map<Long, Article> articleMap) {
        this.sourceMap = articleMap;

        for (Map.Entry<Long, Article> entry : articleMap.entrySet()) {
            putSpan(entry.getValue().getBookId(), String.valueOf(entry.getKey()));
        }
    }

    public void putSpan(String bookId, String val) {
        HashMap<String, String> attrs = new HashMap();
        attrs.put("tag", "span");
        attrs.put("src", bookId);
        spanAttributes.put(val, attrs);
    }

    public String toJson() {
        return GsonHolder.getInstance().getGson().toJson(spanAttributes);
    }
}
