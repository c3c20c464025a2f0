/*
 * Looks up single words and whole lines over HTTP and caches word results in preferences, all
 * through one lazily created shared instance. query posts a form to the dictionary endpoint and
 * runs it through TaskRunner. In the HttpTask callback it parses the reply with WordQueryParser
 * and hands the listener a map with the result under "wordResult". queryLine sends a line the same
 * way and passes the listener the first translation string. getCacheQuery and putCacheQuery store
 * and load a WordQuery as Gson JSON under a key built from the word.
 */
package com.tormevex.etool.book.data;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.JsonFetcher;
import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.util.WordQueryParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpeakDataMan extends SuperDataMan {

    private static SpeakDataMan speakDataMan;

    private static Map<Long, News> newsAnotationMap = new ConcurrentHashMap<Long, News>();

    private SpeakDataMan() {

    }

    /**
     * Synchronized so that two first calls cannot create two instances; the private constructor
     * makes this the only way to get one.
     */
    public synchronized static SpeakDataMan getSpeakDataMan() {
        if (speakDataMan == null)
            speakDataMan = new SpeakDataMan();
        return speakDataMan;
    }


    /**
     * Builds a WordQuery locally without any request and reports it on the caller's thread; a null
     * callback is allowed here.
     */
    public void queryPlaceholder(String word, HttpModuleHandleListener moduleHandleCallback) {
        WordQuery wq = new WordQuery();
        wq.setWord(word);
        wq.setMean("test");
        wq.setQueryTime(System.currentTimeMillis());
        wq.setSpell("test");
        if (moduleHandleCallback != null) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("wordResult", wq);
            // query passes the word string as the first argument, but this passes the WordQuery
            // itself.
            moduleHandleCallback.onComplete(wq, dataMap);
        }
    }

    public void queryNewWord(final String word, String url, final HttpModuleHandleListener moduleHandleCallback) {
        // An empty or null word is dropped silently, and the listener is never called for it.
        if (!TextUtils.isEmpty(word)) {
            query(word, moduleHandleCallback);
        }
    }


    public void query(final String word, final HttpModuleHandleListener moduleHandleCallback) {
        String url = "http://dict.youdao.com/jsonresult";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("q", word));
        nameValuePairs.add(new BasicNameValuePair("pos", "yidu"));
        nameValuePairs.add(new BasicNameValuePair("type", "1"));

        // Runs after the word parameters are added, so it sees the same list that becomes the form
        // body.
        fullRequestParams(nameValuePairs);

        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded; charset=utf-8");
            // Encodes the form as UTF-8 to match the charset declared in the header.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpTask task = new HttpTask(new HttpTask.Callback() {
                @Override
                public void onComplete(String url, BufferedHttpResponse response) {
                    // A null response is reported through onFail. moduleHandleCallback is used
                    // here without a null check, so callers of query must pass a listener.
                    if (response == null) {
                        moduleHandleCallback.onFail(url, "data is null");
                        return;
                    }
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    // The parsed result is delivered under key "wordResult", the same key that
                    // queryPlaceholder uses.
                    WordQuery wq = WordQueryParser.toWordQuery(response, word);
                    dataMap.put("wordResult", wq);
                    moduleHandleCallback.onComplete(word, dataMap);


                }

            });


            // The catch below gets only exceptions thrown while building or handing off the
            // request; reply outcomes go through the callback above.
            TaskRunner.execute(task, new HttpUriRequest[]{httpPost});


        } catch (Exception e) {
            moduleHandleCallback.onFail(url, e.getMessage());
        }
    }

    public void queryLine(final String line, final HttpModuleHandleListener moduleHandleCallback) {
        String url = "http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q=";
        try {
            // The line travels URL-encoded in the query string, while the form body carries q=1
            // plus the shared parameters. String.valueOf turns a null line into the text "null"
            // instead of throwing.
            url += URLEncoder.encode(String.valueOf(line), "utf-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("q", "1"));
            fullRequestParams(nameValuePairs);

            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded; charset=utf-8");
            // Unlike query, no charset is given, so the entity uses its default encoding.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpTask task = new HttpTask(new HttpTask.Callback() {
                @Override
                public void onComplete(String url, BufferedHttpResponse response) {
                    if (response == null) {
                        moduleHandleCallback.onFail(url, "data is null");
                        return;
                    }
                    // A parse failure is logged and leaves lineTran empty, so the listener gets
                    // onComplete with "" rather than onFail. For example, a reply whose
                    // "translation" array is missing or empty yields "".
                    String lineTran = "";
                    try {
                        JSONObject json = JsonFetcher.toJsonObject(response);
                        JSONArray trans = json.getJSONArray("translation");
                        lineTran = trans.getString(0);
                    } catch (Exception e) {
                        Log.w("translateline", e);
                    }
                    moduleHandleCallback.onComplete(line, lineTran);


                }

            });
            TaskRunner.execute(task, new HttpUriRequest[]{httpPost});
        } catch (Exception e) {
            moduleHandleCallback.onFail("", e.getMessage());
        }
    }

    public WordQuery getCacheQuery(String word) {
        // The key is a fixed prefix plus the raw word, so lookups depend on case and spacing:
        // "Apple" and "apple" are separate entries.
        String json = getPref("wordv1.0.6_" + word, "");
        WordQuery wordQuery = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON is swallowed and the method returns null, the same as a miss, so
                // callers see both as not cached.
                wordQuery = GsonProvider.getInstance().getGson().fromJson(json, WordQuery.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return wordQuery;
    }

    public void putCacheQuery(WordQuery wordQuery) {
        // A null result, or one with no word, is not stored, because the word forms the key.
        if (wordQuery != null && !TextUtils.isEmpty(wordQuery.getWord())) {
            String wordQueueStr = GsonProvider.getInstance().getGson().toJson(wordQuery);
            savePref("wordv1.0.6_" + wordQuery.getWord(), wordQueueStr);
        }
    }

}
