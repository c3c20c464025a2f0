/*
 * Turns dictionary and translation API responses into Word or TranslateResult objects, and parses
 * raw strings into org.json values. The Word parsers fetch JSON through ApiClient, copy a meaning
 * list and a phonetic string into a new Word, and return null on any exception, whether from the
 * request or from a missing key. The string parsers at the end likewise return null for null or
 * malformed text instead of throwing.
 */
package com.tormevex.tushu.util;

import android.text.TextUtils;

import com.tormevex.tushu.api.ApiClient;
import com.tormevex.tushu.api.ApiRequest;
import com.tormevex.tushu.bookcache.Word;
import com.tormevex.tushu.translate.TranslateResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseParser {

    /**
     * Needs datas.phrase with both return-phrase and translation-content present; if either is
     * null the whole result is null.
     */
    public static Word parsePhrase(ApiRequest request, String key) {
        Word phrase;
        try {
            phrase = new Word();
            JSONObject jsonObject = ApiClient.requestJson(request);
            JSONObject datas = jsonObject.getJSONObject("datas");
            JSONObject data = datas.getJSONObject("phrase");
            if(data.isNull("return-phrase")){
                return null;
            }
            phrase.setWord(data.getString("return-phrase"));
            if(data.isNull("translation-content")){
                return null;
            }
            phrase.setSentence(data.getString("translation-content"));

        } catch (Exception e) {
            phrase = null;
        }

        return phrase;
    }

    /**
     * Reads datas.word; the Word's text is the key passed in, not a value from the response.
     */
    public static Word parseWord(ApiRequest request, String key) {
        Word word;
        try {
            word = new Word();
            JSONObject jsonObject = ApiClient.requestJson(request);
            JSONObject datas = jsonObject.getJSONObject("datas");
            JSONObject wordJSONObject = datas.getJSONObject("word");
            if(wordJSONObject.isNull("basic")){
                // Placeholder meaning used when there is no basic array.
                word.setSentence("暂无");
            } else {
                JSONArray basic = wordJSONObject.getJSONArray("basic");

                StringBuilder sb = new StringBuilder("");

                for (int i = 0; i < basic.length(); i++) {
                    String item = basic.getString(i);
                    // Every item, the last included, is followed by ";\n". Example: ["n. a", "v.
                    // b"] gives "n. a;\nv. b;\n".
                    sb.append(item).append(";\n");
                }
                word.setSentence(sb.toString());
            }
            word.setWord(key);

             String phonetic = "";
            String sm = "";
            // Precedence is ussm, then sm, both shown with the 美 prefix, then uksm with the 英
            // prefix; a later key is read only while sm is still empty. Example: ussm "" and sm
            // "x" gives "美/x/".
            if (!wordJSONObject.isNull("ussm")) {
                 sm = String.valueOf(wordJSONObject.get("ussm"));
                if (!TextUtils.isEmpty(sm)) {
                      phonetic = "美/"
                              + sm + "/";
                }
            }

            if (TextUtils.isEmpty(sm) && !wordJSONObject.isNull("sm")) {
                 sm =  String.valueOf(wordJSONObject.get("sm"));
                if (!TextUtils.isEmpty(sm)) {
                     phonetic = "美/" + sm
                            + "/";
                }
            }

            if (TextUtils.isEmpty(sm) && !wordJSONObject.isNull("uksm")) {
                String uksm = String.valueOf(wordJSONObject.get("uksm"));
                if (!TextUtils.isEmpty(uksm)) {
                    phonetic = "英/" + uksm
                            + "/";
                }
            }

            word.setPhonetic(phonetic);
        }catch (Exception e){
            word = null;
        }

        return word;
    }

    /**
     * Reads basic and the phonetic keys from the top-level object, with no datas wrapper, and uses
     * its own no-result message.
     */
    public static Word parseDictEntry(ApiRequest request, String key) {
        JSONObject jsonObject ;

        Word word;
        try {
            jsonObject = ApiClient.requestJson(request);
            word = new Word();
            if(jsonObject.isNull("basic")){
                word.setSentence("抱歉，未查到解释！");
            } else {
                JSONArray basic = jsonObject.getJSONArray("basic");
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < basic.length(); i++) {
                    String item = basic.getString(i);
                    sb.append(item).append(";\n");
                }
                word.setSentence(sb.toString());
            }
            word.setWord(key);
            String phonetic = "";
            // Without lname no phonetic is built and setPhonetic is not called.
            if (!jsonObject.isNull("lname")) {

                String sm = "";
                if (!jsonObject.isNull("ussm")) {
                    sm = String.valueOf(jsonObject.get("ussm"));
                    if (!TextUtils.isEmpty(sm)) {
                        phonetic = "美/"
                                + sm + "/";
                    }
                }

                if (TextUtils.isEmpty(sm) && !jsonObject.isNull("sm")) {
                    sm = String.valueOf(jsonObject.get("sm"));
                    if (!TextUtils.isEmpty(sm)) {
                        phonetic = "美/" + sm
                                + "/";
                    }
                }

                if (TextUtils.isEmpty(sm) && !jsonObject.isNull("uksm")) {
                    // Unlike the ussm and sm branches, uksm is used without an emptiness check;
                    // concatenation turns a non-string value into its text.
                    phonetic = "英/" + jsonObject.get("uksm") + "/";
                }

                word.setPhonetic(phonetic);
            }

        }catch (Exception e){
            word = null;
        }


        return word;
    }

    public static JSONObject fetchJson(ApiRequest request) {
        return ApiClient.requestJson(request);
    }


    public static TranslateResult fetchWordResult(ApiRequest request) {
        JSONObject jsonObject = ApiClient.requestJson(request);
        return wrapWordResult(jsonObject);
    }

    /**
     * Lets a caller that already holds a JSONObject build a TranslateResult without making a
     * request.
     */
    public static TranslateResult wrapWordResult(JSONObject jsonObject) {
        return new TranslateResult(jsonObject);
    }

   /**
    * Returns null for null input or for text that is not a JSON array; the parse exception is
    * swallowed.
    */
   public static JSONArray parseJsonArray(String responseString){
        JSONArray jsonArray = null;
        if(responseString != null){
            try {
                JSONTokener jsonTokener = new JSONTokener(responseString);
                jsonArray = new JSONArray(jsonTokener);
            } catch (Exception e) {
            }
        }
        return jsonArray;
   }

    /**
     * Same contract as parseJsonArray, but for a JSON object.
     */
    public static JSONObject parseJsonObject(String responseString){
        JSONObject jsonObject = null;
        if(responseString != null){
            try {
                JSONTokener jsonTokener = new JSONTokener(responseString);
                jsonObject = new JSONObject(jsonTokener);
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }

}
