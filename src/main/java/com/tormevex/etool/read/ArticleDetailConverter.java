/*
 * Turns an article-detail response into a ReadItem by taking its "data" object and mapping it with
 * BeanConverter. The result is cached through the manager only when it has a non-empty author, the
 * same test ArticleDataManager uses for a cache hit.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.HashMap;
import java.util.Map;

class ArticleDetailConverter implements IHttpJsonConvert {
    final ArticleDataManager manager;

    ArticleDetailConverter(ArticleDataManager manager) {
        this.manager = manager;
    }

    public Object convert(String httpResult) {
        ReadItem article = null;
        try {
            Map map = GsonProvider.getInstance().getGson().fromJson(httpResult, HashMap.class);
            Map data = (Map) map.get("data");
            article = (ReadItem) BeanConverter.toBean(ReadItem.class, data);

            if (article != null && !TextUtils.isEmpty(article.getAuthor())) {
                manager.cacheArticle(article);
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON, a missing "data" object or a failed cast,
            // yields null.
            article = null;
        }
        return article;
    }
}
