/*
 * Central data access for the reader feature. One lazily created singleton fetches article lists,
 * details and categories from the reader API through the inherited handle method. Each request is
 * paired with a converter that parses the response and often writes it to the preference store,
 * and later getters read those cached copies back. Favorites are kept in two places: a static list
 * of article ids persisted as a JSON array under "read_article_favor", and one JSON copy of each
 * favorite under "read_article_favor_<id>". Callers must go through getInstance so that
 * loadFavorites has filled the id list before any favorite call.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticleDataManager extends SuperDataMan {

    /**
     * The only instance. The constructor is private, so every converter handed `this` holds this
     * same object.
     */
    private static ArticleDataManager instance;

    /**
     * Synchronized so two threads cannot both see null and build two instances; favorites are
     * loaded exactly once, on first creation.
     */
    public static synchronized ArticleDataManager getInstance() {
        if (instance == null) {
            instance = new ArticleDataManager();
            instance.loadFavorites();
        }

        return instance;
    }

    /**
     * Ids are kept as strings (article 42 becomes "42") so they compare equal to the JSON strings
     * loaded back. The list is static and unsynchronized, shared by every caller.
     */
    private static List<String> favoriteIds = new ArrayList<String>();

    private ArticleDataManager() {

    }

    /**
     * Unlike removeFavorite, this also deletes the stored article copy before rewriting the id
     * array.
     */
    public void clearFavorite(ReadItem entry) {
        removePref("read_article_favor_" + entry.getId());

        favoriteIds.remove(String.valueOf(entry.getId()));
        savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favoriteIds));
    }

    /**
     * Answers from cache only when the cached article has a non-empty author and an id of at least
     * 3; otherwise it requests the detail, and ArticleDetailConverter caches a successful result.
     * On a cache hit the listener receives the requested id as its first argument.
     */
    public void loadArticleDetail(Long id, HttpModuleHandleListener listener) {
        ReadItem lastArticle = getCachedArticle(id);
        if (lastArticle != null && !TextUtils.isEmpty(lastArticle.getAuthor())
                && lastArticle.getId() >= 3) {
            listener.onComplete(id, lastArticle);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String url = "http://api.reader.example/readerapi/api.s?id=" + id + "&h=QueryReadDetailActicleHandler";
            handle(url, params, listener, new ArticleDetailConverter(this));
        }
    }

    /**
     * Merges stored ids into the list and skips duplicates. A missing key defaults to "[]", giving
     * an empty list. Malformed JSON or a non-string element throws; the exception is swallowed and
     * the ids merged so far are kept.
     */
    private void loadFavorites() {
        String pref = getPref("read_article_favor", "[]");
        try {
            List ids = GsonProvider.getInstance().getGson().fromJson(pref, List.class);
            for (Object _id : ids) {
                String id = (String) _id;
                if (!favoriteIds.contains(id)) {
                    favoriteIds.add(id);
                }
            }
        } catch (Exception e) {
        }
    }

    public int getFavoriteCount() {
        return favoriteIds.size();
    }

    public boolean isFavorite(ReadItem entry) {
        return favoriteIds.contains(String.valueOf(entry.getId()));
    }

    public void removeFavorite(ReadItem entry) {
        favoriteIds.remove(String.valueOf(entry.getId()));
        savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favoriteIds));
    }

    /**
     * Walks the ids in insertion order and inserts each at the front, so the newest favorite comes
     * first: ids ["5","9"] yield [item 9, item 5]. Entries whose stored JSON is malformed are
     * skipped.
     */
    public List<ReadItem> getFavorites() {
        List<ReadItem> result = new ArrayList<ReadItem>();
        for (String strId : favoriteIds) {
            try {
                String pref = getPref("read_article_favor_" + strId, "");
                ReadItem entry = GsonProvider.getInstance().getGson().fromJson(pref, ReadItem.class);
                result.add(0, entry);
            } catch (JsonSyntaxException e) {
                continue;
            }
        }
        return result;
    }

    /**
     * Does nothing for an article already listed, so ids stay unique. Otherwise it appends the id,
     * persists the array, then stores the article itself.
     */
    public void addFavorite(ReadItem entry) {
        if (!isFavorite(entry)) {
            favoriteIds.add(String.valueOf(entry.getId()));
            savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favoriteIds));
            String json = GsonProvider.getInstance().getGson().toJson(entry);
            savePref("read_article_favor_" + entry.getId(), json);
        }
    }

    /**
     * Gson yields null for the empty default, so a never-cached id gives null; malformed cached
     * JSON also gives null.
     */
    public ReadItem getCachedArticle(Long id) {
        ReadItem article = null;
        try {
            String json = getPref("read_article_cache_" + id, "");
            article = GsonProvider.getInstance().getGson().fromJson(json, ReadItem.class);
        } catch (JsonSyntaxException e) {
            //do nothing
        }
        return article;
    }

    public void cacheArticle(ReadItem v) {
        String json = GsonProvider.getInstance().getGson().toJson(v);
        savePref("read_article_cache_" + v.getId(), json);
    }

    /**
     * Sends no parameters. DailyArticlesConverter parses the list and saves it for
     * getDailyArticles.
     */
    public void loadDailyArticles(HttpModuleHandleListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String url = "http://api.reader.example/readerapi/api.s?h=QueryReadDailyActicleHandler";

        handle(url, params, listener, new DailyArticlesConverter(this));
    }

    /**
     * The menu name is URL-encoded into the "channel" parameter. The catch could only fire for an
     * unknown charset, and Java always supports UTF-8. MenuArticlesConverter stores the result
     * under this menu's key.
     */
    public void loadMenuArticles(String menu, HttpModuleHandleListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("channel", URLEncoder.encode(menu, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            //do nothing
        }
        String url = "http://api.reader.example/readerapi/api.s?h=QueryReadMenuHandler";
        handle(url, params, listener, new MenuArticlesConverter(this, menu));
    }

    /**
     * Same pattern as loadMenuArticles, with the keyword in "k"; search results are not cached.
     */
    public void searchArticles(String s, HttpModuleHandleListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("k", URLEncoder.encode(s, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            //do nothing
        }
        String url = "http://api.reader.example/readerapi/api.s?h=QueryReadActicleByKeywordHandler";
        handle(url, params, listener, new KeywordArticlesConverter(this));
    }

    /**
     * Cache-first like loadArticleDetail but without the id test. A network result goes through
     * DataJsonConverter instead of ArticleDetailConverter.
     */
    public void loadArticleDetailIfMissing(Long id, HttpModuleHandleListener listener) {
        ReadItem lastArticle = getCachedArticle(id);
        if (lastArticle != null && !TextUtils.isEmpty(lastArticle.getAuthor())) {
            listener.onComplete(id, lastArticle);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String url = "http://api.reader.example/readerapi/api.s?id=" + id + "&h=QueryReadDetailActicleHandler";

            handle(url, params, listener, new DataJsonConverter(this));
        }
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise the stored JSON array is parsed into
     * raw maps and wrapped under "datas", so BeanConverter.toBeanList receives a map holding the
     * list.
     */
    public List<ReadItem> getDailyArticles() {
        String pref = getPref("read_article_daily", "");
        List<ReadItem> items;
        if (TextUtils.isEmpty(pref)) {
            items = new ArrayList<ReadItem>();
        } else {
            List datas = GsonProvider.getInstance().getGson().fromJson(pref, List.class);
            Map loadMap = new HashMap();
            loadMap.put("datas", datas);
            items = BeanConverter.toBeanList(ReadItem.class, loadMap);
        }
        return items;
    }

    public void saveDailyArticles(List<ReadItem> list) {
        savePref("read_article_daily", GsonProvider.getInstance().getGson().toJson(list));
    }

    /**
     * Same decoding as getDailyArticles but keyed per menu: menu "sports" reads
     * "read_article_bymenu_sports".
     */
    public List<ReadItem> getArticlesByMenu(String menu) {
        String pref = getPref("read_article_bymenu_" + menu, "");
        List<ReadItem> items;
        if (TextUtils.isEmpty(pref)) {
            items = new ArrayList<ReadItem>();
        } else {
            List datas = GsonProvider.getInstance().getGson().fromJson(pref, List.class);
            Map loadMap = new HashMap();
            loadMap.put("datas", datas);
            items = BeanConverter.toBeanList(ReadItem.class, loadMap);
        }
        return items;
    }

    public void saveArticlesByMenu(String menu, List<ReadItem> list) {
        String json = GsonProvider.getInstance().getGson().toJson(list);
        savePref("read_article_bymenu_" + menu, json);
    }

    /**
     * Only one last article is kept, and each call overwrites it.
     */
    public void saveLastArticle(ReadItem entry) {
        savePref("read_article_last", GsonProvider.getInstance().getGson().toJson(entry));
    }

    /**
     * Returns null when nothing is stored or the stored JSON is malformed.
     */
    public ReadItem getLastArticle() {
        ReadItem result = null;
        String pref = getPref("read_article_last", "");
        if (!TextUtils.isEmpty(pref)) {
            try {
                result = GsonProvider.getInstance().getGson().fromJson(pref, ReadItem.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return result;
    }

    /**
     * The category response is parsed by MenuListConverter before the listener gets it.
     */
    public void loadCategories(HttpModuleHandleListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String url = "http://api.reader.example/readerapi/api.s?&h=QueryReadCategoryHandler";

        handle(url, params, listener, new MenuListConverter(this));
    }


    /**
     * Ignores the menu and returns the same drawable for every menu.
     */
    public Integer getMenuIcon(String menu) {
        return AppResources.DrawableRes.menuIcon;
    }

}
