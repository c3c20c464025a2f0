/*
 * Turns HTTP responses into JSON-derived values: a WordQuery with a word's meanings and phonetic
 * spelling, the raw JSONObject, or a map of top-level fields as strings. All three parse through
 * JsonFetcher.toJson. toWordQuery returns null on any exception, while toMap returns whatever
 * entries it had gathered.
 */
package com.tormevex.etool.util;

import android.text.TextUtils;

import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.JsonFetcher;
import com.tormevex.etool.listen.WordQuery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordQueryParser {
    public static WordQuery toWordQuery(BufferedHttpResponse response, String key) {
        WordQuery wordQuery;
        try {
            JSONObject json = JsonFetcher.toJson(response);
            wordQuery = new WordQuery();
            // Each "basic" entry is followed by ";" and a newline. Example: ["n. cat","v. chase"]
            // gives "n. cat;\nv. chase;\n". A missing or null "basic" sets the fixed placeholder
            // meaning instead.
            if (!json.isNull("basic")) {
                JSONArray jsonArray = json.getJSONArray("basic");
                StringBuilder sb = new StringBuilder("");
                int arrayLen = jsonArray.length();
                for (int i = 0; i < arrayLen; i++) {
                    sb.append(jsonArray.getString(i)).append(";" + '\n');
                }
                wordQuery.setMean(sb.toString());
            } else {
                wordQuery.setMean("暂无");
            }

            // The word is the caller's key, not a value taken from the response.
            wordQuery.setWord(key);

            String spell = "";
            // Spelling is read only when "lname" is present; otherwise setSpell is never called.
            if (!json.isNull("lname")) {
                String status = "";
                // Sources are tried in the order "ussm", "sm", "uksm", each one only if the
                // earlier ones left status empty. The first two get the 美 prefix and the last gets
                // 英. Example: ussm "kæt" gives "美/kæt/"; with ussm and sm absent, uksm "kat" gives
                // "英/kat/".
                if (!json.isNull("ussm")) {
                    status = String.valueOf(json.get("ussm"));
                    if (!TextUtils.isEmpty(status)) {
                        spell = "美/" + status + "/";
                    }
                }

                if (TextUtils.isEmpty(status) && !json.isNull("sm")) {
                    status = String.valueOf(json.get("sm"));
                    if (!TextUtils.isEmpty(status)) {
                        spell = "美/" + status + "/";
                    }
                }

                if (TextUtils.isEmpty(status) && !json.isNull("uksm")) {
                    spell = "英/" + json.get("uksm") + "/";
                }

                wordQuery.setSpell(spell);

            }


        } catch (Exception e) {
            // fail to query
            wordQuery = null;
        }

        return wordQuery;
    }

    /**
     * 将响应解析为JSON对象
     */
    public static JSONObject fetchJson(BufferedHttpResponse response) {
        return JsonFetcher.toJson(response);
    }

    /**
     * 将响应JSON的顶层字段转为字符串Map
     */
    public static Map<String, String> toMap(BufferedHttpResponse response) {
        JSONObject json = JsonFetcher.toJson(response);
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (json != null) {
                // Values go through String.valueOf, so nested objects or arrays become their JSON
                // text and JSON null becomes "null". A null json gives an empty map, and a
                // JSONException stops the loop with the entries read so far.
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, String.valueOf(json.get(key)));
                }
            }
        } catch (JSONException e) {
            // ignore
        }

        return map;
    }
}
