package com.tormevex.tushu.translate;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sentences with their translations, as a translation answer gives them.
 */
public class TranslateResult {
   /**
    * Keeps insertion order; a repeated sentence keeps one entry, with the last translation.
    */
   private final Map<String, String> translations = new LinkedHashMap<String, String>();

   public TranslateResult(JSONObject json) {
      JSONArray sentences = json == null ? null : json.optJSONArray("sentences");
      JSONArray translated = json == null ? null : json.optJSONArray("translations");
      // Runs to the end of sentences; where translations is shorter, optString gives empty text.
      for (int i = 0; sentences != null && translated != null && i < sentences.length(); i++) {
         translations.put(sentences.optString(i), translated.optString(i));
      }
   }

   /**
    * The text as HTML with each translated sentence followed by its translation.
    */
   public String annotate(String text) {
      String html = TextUtils.htmlEncode(text);
      for (Map.Entry<String, String> entry : translations.entrySet()) {
         String sentence = TextUtils.htmlEncode(entry.getKey());
         // Both sides are escaped, so the match works on escaped text; every occurrence of the
         // sentence gets the translation.
         html = html.replace(sentence, sentence + " <span class=\"translation\">" + TextUtils.htmlEncode(entry.getValue()) + "</span>");
      }
      return html;
   }
}
