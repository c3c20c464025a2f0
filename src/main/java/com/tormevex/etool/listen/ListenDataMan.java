/*
 * Keeps the listening feature's local state in shared preferences and fetches its articles and
 * menus through the inherited handle call. Two static id lists, favourites and downloads, are
 * loaded once when the singleton is first built. Each change to either list is written back as a
 * JSON array, and when a network is present the list is pushed to the server as a comma-joined
 * string. Article bodies for both lists are stored under per-id keys written by
 * saveFavorListenArticle, so the list readers can turn an id back into an article only where such
 * a key exists. Each request passes a converter that turns the JSON reply into beans. For daily,
 * menu and detail queries the converter also refreshes a local cache, which the load methods read
 * back.
 */
package com.tormevex.etool.listen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.AppContext;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.ContentCodec;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.NumberUtil;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListenDataMan extends SuperDataMan {
    /**
     * The single shared instance, created lazily by getListenDataMan.
     */
    private static ListenDataMan listenDataMan;
    /**
     * Favourite article ids stored as strings, in the order they were added; filled once by
     * loadFavorListens and then changed only through this class.
     */
    private static List<String> favorListens = new ArrayList<>();
    /**
     * Downloaded article ids stored as strings, in the order they were added; filled once by
     * loadDownloadListens.
     */
    private static List<String> downloadListens = new ArrayList<>();

    private ListenDataMan() {
    }

    /**
     * The method is synchronized, so two threads cannot both see null and build two instances.
     * Both lists are loaded only on first creation, so preference values written later by other
     * code are not re-read.
     */
    public static synchronized ListenDataMan getListenDataMan() {
        if (listenDataMan == null) {
            listenDataMan = new ListenDataMan();
            listenDataMan.loadFavorListens();
            listenDataMan.loadDownloadListens();
        }
        return listenDataMan;
    }

    /**
     * Parses the stored JSON array of ids into a raw List whose elements are the strings that
     * toJson wrote in the save methods. Duplicates are skipped, so a stored ["5","5","9"] yields
     * [5, 9]. Any parse or cast failure leaves the list as it was.
     */
    private void loadDownloadListens() {
        String ids = getPref("listen_article_downloads", "[]");
        try {
            Gson gson = GsonProvider.getInstance().getGson();
            List<String> fs = gson.fromJson(ids, List.class);
            for (String s : fs) {
                if (!downloadListens.contains(s)) {
                    downloadListens.add(s);
                }
            }
        } catch (Exception e) {

        }
    }

    public int getDownloadListenSize() {
        return downloadListens.size();
    }

    /**
     * Gives one article's mp3 size on disk in decimal megabytes; for example, 2,500,000 bytes
     * gives 2.5 before NumberUtil formats it. A missing or empty file makes the total zero and
     * returns the empty string, so the caller can hide the label.
     */
    public String getDownloadListenDiskSizeStr(ListenArticle e) {
        double total = 0;
        File file = new File(FileDownload.getFile(e.getMp3path()));
        if (file.exists()) {
            total += file.length();
        }
        double size = total / 1000 / 1000;

        if (size == 0) return "";

        String formatSize = NumberUtil.formatDecimal(size);
        return formatSize + "MB";
    }

    /**
     * Sums the mp3 files of every article that listDownloadListen can resolve; ids with no stored
     * article JSON add nothing. Unlike the one-article overload, a zero total is still formatted
     * and given the MB suffix.
     */
    public String getDownloadListenDiskSizeStr() {
        double total = 0;
        for (ListenArticle e : listDownloadListen()) {
            File file = new File(FileDownload.getFile(e.getMp3path()));
            if (file.exists()) {
                total += file.length();
            }
        }
        double size = total / 1000 / 1000;
        String formatSize = NumberUtil.formatDecimal(size);
        return formatSize + "MB";
    }

    public boolean containDownloadListen(ListenArticle e) {
        return downloadListens.contains(String.valueOf(e.getId()));
    }

    /**
     * Adds the id and records a footprint only when the id is new. The id array, the article JSON
     * and the server copy are rewritten on every call. Saving the article under the favourite key
     * is what lets listDownloadListen resolve this id later.
     */
    public void saveDownloadListen(ListenArticle e) {
        if (!containDownloadListen(e)) {
            downloadListens.add(String.valueOf(e.getId()));
            FootprintManager.getInstance().recordFootprint(
                    FootprintFactory.newDownloadRecord(e.getId(),
                            "下载了一篇文章", e.getTitle(), e.getImgUrl()));
        }
        savePref("listen_article_downloads"
                , GsonProvider.getInstance().getGson().toJson(downloadListens));
        saveFavorListenArticle(e);
        transferDownloadListens();
    }

    /**
     * Drops only the id; the per-article JSON and the mp3 file stay. The server copy is not
     * refreshed here, only on the next saveDownloadListen.
     */
    public void removeDownloadListen(ListenArticle e) {
        downloadListens.remove(String.valueOf(e.getId()));
        savePref("listen_article_downloads"
                , GsonProvider.getInstance().getGson().toJson(downloadListens));
    }

    /**
     * Clears every download id and stores an empty array; article JSON and files on disk are left
     * untouched.
     */
    public void removeAllDownloadListen() {
        downloadListens.clear();
        savePref("listen_article_downloads"
                , GsonProvider.getInstance().getGson().toJson(downloadListens));
    }

    /**
     * Looks up each download id through the favourite article key and inserts each article at the
     * front, so the newest download comes first: ids [5, 9] give articles [9, 5]. An id with no
     * stored JSON reads as an empty string, which Gson turns into null, so the id is skipped;
     * unparsable entries are skipped as well.
     */
    public List<ListenArticle> listDownloadListen() {
        List<ListenArticle> es = new ArrayList<>();
        for (String id : downloadListens) {
            try {
                String str = getPref("listen_article_favor_" + id, "");
                ListenArticle e = GsonProvider.getInstance().getGson().fromJson(str, ListenArticle.class);
                if (e != null) {
                    es.add(0, e);
                }
            } catch (JsonSyntaxException ex) {
            }
        }
        return es;
    }

    /**
     * Uses the same parse-and-deduplicate logic as loadDownloadListens, applied to the favourite
     * id array.
     */
    private void loadFavorListens() {
        String ids = getPref("listen_article_favor", "[]");
        try {
            Gson gson = GsonProvider.getInstance().getGson();
            List<String> fs = gson.fromJson(ids, List.class);
            for (String s : fs) {
                if (!favorListens.contains(s)) {
                    favorListens.add(s);
                }
            }
        } catch (Exception e) {

        }
    }

    public int getFavorSize() {
        return favorListens.size();
    }

    /**
     * Deletes the stored article JSON as well as the id. Because listDownloadListen reads the same
     * key, a downloaded article removed here also drops out of the download list. The updated ids
     * are then sent to the server.
     */
    public void removeFavor(ListenArticle e) {
        removePref("listen_article_favor_" + e.getId());
        favorListens.remove(String.valueOf(e.getId()));
        savePref("listen_article_favor"
                , GsonProvider.getInstance().getGson().toJson(favorListens));
        transferFavorListens();
    }

    public boolean containFavor(ListenArticle e) {
        return favorListens.contains(String.valueOf(e.getId()));
    }

    /**
     * Flips membership, recording a footprint only when the id is added. The article JSON is saved
     * in both branches, so an article that is no longer a favourite can still be resolved for the
     * download list. The server copy is then replaced with the new id list.
     */
    public void toggleFavor(ListenArticle e) {
        if (containFavor(e)) {
            favorListens.remove(String.valueOf(e.getId()));
        } else {
            favorListens.add(String.valueOf(e.getId()));
            FootprintManager.getInstance().recordFootprint(
                    FootprintFactory.newFavorRecord(e.getId(),
                            "收藏了一篇文章", e.getTitle(), e.getImgUrl()));
        }
        savePref("listen_article_favor"
                , GsonProvider.getInstance().getGson().toJson(favorListens));
        saveFavorListenArticle(e);
        transferFavorListens();
    }

    /**
     * Uses the same lookup as listDownloadListen, over the favourite ids, with the newest
     * favourite first and unresolvable ids skipped.
     */
    public List<ListenArticle> listFavors() {
        List<ListenArticle> es = new ArrayList<>();
        for (String id : favorListens) {
            try {
                String str = getPref("listen_article_favor_" + id, "");
                ListenArticle e = GsonProvider.getInstance().getGson().fromJson(str, ListenArticle.class);
                if (e != null) {
                    es.add(0, e);
                }
            } catch (JsonSyntaxException ex) {
            }
        }
        return es;
    }

    /**
     * Advances the stored mode through 0, 1 and 2 and back again; for example, a stored 2 becomes
     * 3 % 3 = 0. A missing preference reads as 0, so the first call stores 1. The method saves the
     * new value before showing the toast for the matching constant, then returns the value.
     */
    public int changePlayModelAndTip() {
        int mode = getPref("listen_article_playmodel", 0);
        mode = (++mode) % 3;
        savePref("listen_article_playmodel", mode);
        if (mode == ListenPlayModel.MODEL_SINGLE_CIRCLE) {
            ToastUtil.show("切换到单曲循环模式");
        } else if (mode == ListenPlayModel.MODEL_TABLE_CIRCLE) {
            ToastUtil.show("切换到列表循环模式");
        } else if (mode == ListenPlayModel.MODEL_RANDOM_CIRCLE) {
            ToastUtil.show("切换到随机播放模式");
        }
        return mode;
    }

    public int getPlayModel() {
        return getPref("listen_article_playmodel", 0);
    }

    /**
     * Builds the play model for the stored mode around the current article and list. Any stored
     * value that matches none of the three constants falls back to the single-article loop.
     */
    public ListenPlayModel getCurrentPlayModel(ListenArticle curr, List<ListenArticle> es) {
        int mode = getPref("listen_article_playmodel", 0);

        if (mode == ListenPlayModel.MODEL_SINGLE_CIRCLE)
            return new SingleCircleListenPlayModel(curr, es);
        else if (mode == ListenPlayModel.MODEL_TABLE_CIRCLE)
            return new CircleListenPlayModel(curr, es);
        else if (mode == ListenPlayModel.MODEL_RANDOM_CIRCLE)
            return new RandomListenPlayModel(curr, es);
        else
            return new SingleCircleListenPlayModel(curr, es);
    }


    /**
     * Shared by favourites and downloads; it overwrites any earlier copy for the same id, so the
     * latest article fields are kept.
     */
    private void saveFavorListenArticle(ListenArticle e) {
        String str = GsonProvider.getInstance().getGson().toJson(e);
        savePref("listen_article_favor_" + e.getId(), str);
    }

    /**
     * Reads the detail cache written by saveCacheListenArticle. An absent key reads as an empty
     * string, which Gson parses to null; unreadable JSON returns null through the catch.
     */
    public ListenArticle getCacheListenArticle(Long id) {
        try {
            String str = getPref("listen_article_cache_" + id, "");
            return GsonProvider.getInstance().getGson().fromJson(str, ListenArticle.class);
        } catch (JsonSyntaxException ex) {
        }
        return null;
    }

    public void saveCacheListenArticle(ListenArticle e) {
        String str = GsonProvider.getInstance().getGson().toJson(e);
        savePref("listen_article_cache_" + e.getId(), str);
    }

    /**
     * Fetches the daily list. If the reply cannot be parsed, the converter returns an empty list
     * and leaves the cache as it was. Only a parsed list replaces the daily cache, and a failure
     * while saving is ignored, so the listener still gets the list.
     */
    public void listDailyArticle(final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?h=QueryListenDailyActicleHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        List<ListenArticle> es = new ArrayList<>();
                        Gson gson = GsonProvider.getInstance().getGson();
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            es = BeanConverter.toBeanList(ListenArticle.class, map);
                        } catch (Exception e) {
                            return es;
                        }

                        try {
                            saveDailyCache(es);
                        } catch (Exception e) {
                        }

                        return es;
                    }
                });
    }

    /**
     * Follows the same flow as listDailyArticle for the radio list, cached under its own key that
     * loadRadioDailyCache reads.
     */
    public void listDailyRadioArticle(final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?h=QueryListenRadioDailyActicleHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        List<ListenArticle> es = new ArrayList<>();
                        Gson gson = GsonProvider.getInstance().getGson();
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            es = BeanConverter.toBeanList(ListenArticle.class, map);
                        } catch (Exception e) {
                            return es;
                        }

                        try {
                            saveRadioDailyCache(es);
                        } catch (Exception e) {
                        }

                        return es;
                    }
                });
    }

    /**
     * The menu id goes into the query string. A reply that cannot be parsed gives an empty list
     * and leaves the cache alone. Otherwise the beans are cached under the menu key, where
     * loadCacheByMenu finds them, before being returned.
     */
    public void listArticleByMenu(final long menuId, final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?menuId=" + menuId + "&h=QueryListenActicleHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        Map map = null;
                        try {
                            map = gson.fromJson(s, HashMap.class);
                        } catch (Exception e) {
                            return new ArrayList<>();
                        }

                        List<ListenArticle> es = BeanConverter.toBeanList(ListenArticle.class, map);
                        getListenDataMan().saveCacheByMenu(menuId, es);
                        return es;
                    }
                });
    }

    /**
     * The keyword is URL-encoded into the "k" pair before handle sends it. UTF-8 is a charset
     * every Java platform must support, so the catch is not reached in practice. Search results
     * are not cached.
     */
    public void listArticleByKeyword(String k, final HttpModuleHandleListener listener) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        try {
            nvps.add(new BasicNameValuePair("k", URLEncoder.encode(k, "utf-8")));
        } catch (UnsupportedEncodingException e1) {
        }
        handle("http://api.example/api/api.s?h=QueryListenActicleByKeywordHandler", nvps, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        Map map = null;
                        try {
                            map = gson.fromJson(s, HashMap.class);
                        } catch (Exception e) {
                            return new ArrayList<>();
                        }

                        return BeanConverter.toBeanList(ListenArticle.class, map);
                    }
                });
    }

    /**
     * The radio counterpart of listArticleByKeyword: same encoding, the radio search handler, no
     * caching.
     */
    public void listRadioArticleByKeyword(String k, final HttpModuleHandleListener listener) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        try {
            nvps.add(new BasicNameValuePair("k", URLEncoder.encode(k, "utf-8")));
        } catch (UnsupportedEncodingException e1) {
        }
        handle("http://api.example/api/api.s?h=QueryListenRadioActicleByKeywordHandler", nvps, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        Map map = null;
                        try {
                            map = gson.fromJson(s, HashMap.class);
                        } catch (Exception e) {
                            return new ArrayList<>();
                        }

                        return BeanConverter.toBeanList(ListenArticle.class, map);
                    }
                });
    }

    /**
     * Answers from the detail cache without a request when the cached article has content and an
     * id of at least 3. In that case the listener is called at once on the calling thread, with
     * the id as its first argument.
     */
    public void listArticle(final Long id, final HttpModuleHandleListener listener) {
        ListenArticle a = getCacheListenArticle(id);
        if (a != null
                && !TextUtils.isEmpty(a.getContent()) && a.getId() >= 3) {
            listener.onComplete(id, a);
        } else {
            Map params = new HashMap();
            handle("http://api.example/api/api.s?id=" + id + "&h=QueryDetailListenActicleHandler", params, listener,
                    new IHttpJsonConvert() {
                        @Override
                        public Object convert(String s) {
                            Gson gson = GsonProvider.getInstance().getGson();
                            try {
                                Map map = gson.fromJson(s, HashMap.class);
                                Map dataMap = (Map) map.get("data");
                                ListenArticle e = (ListenArticle) BeanConverter.toBean(ListenArticle.class, dataMap);
                                if (!TextUtils.isEmpty(e.getContent())) {
                                    String decoded = ContentCodec.decode(e.getContent());
                                    String restored = ContentCodec.restore(decoded);
                                    e.setContent(restored);
                                }
                                if (e != null && !TextUtils.isEmpty(e.getContent()))
                                    saveCacheListenArticle(e);
                                return e;
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    });
        }
    }

    /**
     * Reads back the JSON written by saveDailyCache and wraps the list under "datas". This gives
     * toBeanList a map of the same form as the one built from server replies. An absent or empty
     * preference returns an empty list.
     */
    public List<ListenArticle> loadDailyCache() {
        String json = getPref("listen_article_daily", "");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();

        Gson gson = GsonProvider.getInstance().getGson();
        List<Map> ls = gson.fromJson(json, List.class);

        Map map = new HashMap();
        map.put("datas", ls);
        return BeanConverter.toBeanList(ListenArticle.class, map);
    }

    /**
     * The radio counterpart of loadDailyCache, reading the key written by saveRadioDailyCache.
     */
    public List<ListenArticle> loadRadioDailyCache() {
        String json = getPref("listenradio_article_daily", "");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();

        Gson gson = GsonProvider.getInstance().getGson();
        List<Map> ls = gson.fromJson(json, List.class);

        Map map = new HashMap();
        map.put("datas", ls);
        return BeanConverter.toBeanList(ListenArticle.class, map);
    }


    /**
     * Replaces the whole daily cache with the given list; an empty list stores "[]", which later
     * loads as no articles.
     */
    public void saveDailyCache(List<ListenArticle> es) {
        String json = GsonProvider.getInstance().getGson().toJson(es);
        savePref("listen_article_daily", json);
    }

    public void saveRadioDailyCache(List<ListenArticle> es) {
        String json = GsonProvider.getInstance().getGson().toJson(es);
        savePref("listenradio_article_daily", json);
    }

    /**
     * The key takes the menu as a string, while saveCacheByMenu uses a Long, so the two match when
     * menu is the decimal id. For example, menuId 12 is saved and read under
     * "listen_article_bymenu_12".
     */
    public List<ListenArticle> loadCacheByMenu(String menu) {
        String json = getPref("listen_article_bymenu_" + menu, "");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();

        Gson gson = GsonProvider.getInstance().getGson();
        List<Map> ls = gson.fromJson(json, List.class);

        Map map = new HashMap();
        map.put("datas", ls);
        return BeanConverter.toBeanList(ListenArticle.class, map);
    }

    public void saveCacheByMenu(Long menuId, List<ListenArticle> es) {
        String json = GsonProvider.getInstance().getGson().toJson(es);
        savePref("listen_article_bymenu_" + menuId, json);
    }


    /**
     * Keeps only the latest article, replacing the previous one. The preference is written before
     * RecentDataMan.saveListenRecent is called.
     */
    public void saveLastListenArticle(ListenArticle e) {
        String json = GsonProvider.getInstance().getGson().toJson(e);
        savePref("listen_article_last", json);
        RecentDataMan.getDataMan().saveListenRecent();
    }

    /**
     * Returns null when nothing has been saved or the stored JSON cannot be parsed.
     */
    public ListenArticle getLastListenArticle() {
        ListenArticle e = null;

        String json = getPref("listen_article_last", "");
        try {
            if (!TextUtils.isEmpty(json))
                e = GsonProvider.getInstance().getGson().fromJson(json, ListenArticle.class);
        } catch (JsonSyntaxException ex) {
        }

        return e;
    }

    /**
     * String.valueOf turns a null category into the text "null" rather than throwing. The reply
     * becomes a list of menus, or an empty list if parsing fails.
     */
    public void listMenu(String category, final HttpModuleHandleListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("category", URLEncoder.encode(String.valueOf(category), "utf-8")));
        } catch (Exception e) {
        }

        handle("http://api.example/api/api.s?h=QueryListenMenuHandler", params, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        List<ListenMenu> ms = null;
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            ms = BeanConverter.toBeanList(ListenMenu.class, map);
                        } catch (Exception e) {
                            ms = new ArrayList<>();
                        }
                        return ms;
                    }
                });
    }

    /********************************************保存到远程******************************************************************/

    public void transferFavorListens() {
        // Returns at once when offline, and nothing queues the update, so the server copy catches
        // up only on the next change made online. Ids are joined with a trailing comma: [5, 9]
        // becomes "5,9,", which is sent URL-encoded as "5%2C9%2C". The reply and any failure are
        // ignored, since the listener does nothing and the converter discards the body.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) return;

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        StringBuilder builder = new StringBuilder("");
        try {
            for (String s : favorListens) {
                builder.append(s).append(",");
            }
            nvps.add(new BasicNameValuePair("values", URLEncoder.encode(String.valueOf(builder.toString()), "utf-8")));
        } catch (Exception e) {
        }

        handle("http://api.example/api/api.s?h=UKeepHandler&type=listen_favor", nvps, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object url, String failReason) {

            }

            @Override
            public void onComplete(Object url, Object result) {

            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                return new HashMap();
            }
        });
    }

    public void transferDownloadListens() {
        // Works the same as transferFavorListens for the download ids, sent with the
        // listen_download type; here the catch covers only UnsupportedEncodingException.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) return;

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        StringBuilder builder = new StringBuilder("");
        try {
            for (String s : downloadListens) {
                builder.append(s).append(",");
            }
            nvps.add(new BasicNameValuePair("values", URLEncoder.encode(String.valueOf(builder.toString()), "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        handle("http://api.example/api/api.s?h=UKeepHandler&type=listen_download"
                , nvps, new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object url, String failReason) {
                    }

                    @Override
                    public void onComplete(Object url, Object result) {
                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return new HashMap();
                    }
                });
    }

    /**
     * Fetches the index menus and returns an empty list when the reply cannot be parsed; nothing
     * is cached.
     */
    public void listIndex(final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?&h=QueryListenMenuIndexHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        List<ListenMenu> ms = null;
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            ms = BeanConverter.toBeanList(ListenMenu.class, map);
                        } catch (Exception e) {
                            ms = new ArrayList<>();
                        }
                        return ms;
                    }
                });
    }

    /**
     * Fetches the radio index menus, with the same empty-list fallback as listIndex.
     */
    public void listRadioMenuIndex(final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?&h=QueryListenRadioMenuIndexHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        List<ListenMenu> ms = null;
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            ms = BeanConverter.toBeanList(ListenMenu.class, map);
                        } catch (Exception e) {
                            ms = new ArrayList<>();
                        }
                        return ms;
                    }
                });
    }

    /**
     * Converts the reply into category items instead of menus, returning an empty list when
     * parsing fails.
     */
    public void listCategoryIndex(final HttpModuleHandleListener listener) {
        handle("http://api.example/api/api.s?&h=QueryListenCategoryIndexHandler", new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        Gson gson = GsonProvider.getInstance().getGson();
                        List<ListenCategoryItem> ms = null;
                        try {
                            Map map = gson.fromJson(s, HashMap.class);
                            ms = BeanConverter.toBeanList(ListenCategoryItem.class, map);
                        } catch (Exception e) {
                            ms = new ArrayList<>();
                        }
                        return ms;
                    }
                });
    }

}
