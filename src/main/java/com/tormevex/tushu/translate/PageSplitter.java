package com.tormevex.tushu.translate;

import com.tormevex.etool.book.data.SpeakDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a page's text into sentences and has each translated; the listener gets them all at once.
 */
public class PageSplitter {
   private final List<String> sentences = new ArrayList<String>();

   public PageSplitter(String text) {
      // Splits after ., ! or ? plus whitespace, keeping the mark: "Hi. Yes!" gives "Hi." and
      // "Yes!".
      for (String sentence : text.split("(?<=[.!?])\\s+")) {
         if (sentence.trim().length() > 0) {
            sentences.add(sentence.trim());
         }
      }
   }

   public List<String> getSentences() {
      return sentences;
   }

   public void translate(final TranslateListener listener) {
      // Shared with the callbacks, which fill in answers, count down and record the first failure.
      final String[] translations = new String[sentences.size()];
      final int[] left = {sentences.size()};
      final boolean[] failed = {false};
      for (int i = 0; i < sentences.size(); i++) {
         final int index = i;
         SpeakDataMan.getSpeakDataMan().queryLine(sentences.get(i), new HttpModuleHandleListener() {
            public void onComplete(Object key, Object data) {
               translations[index] = String.valueOf(data);
               // Sent only after the last answer and never once a sentence has failed; with no
               // sentences the listener never hears.
               if (--left[0] == 0 && !failed[0]) {
                  listener.onTranslated(PageSplitter.this, new TranslateResult(toJson(translations)));
               }
            }

            public void onFail(Object key, String error) {
               // Only the first failure is reported.
               if (!failed[0]) {
                  failed[0] = true;
                  listener.onTranslateError(sentences.get(index), error);
               }
            }
         });
      }
   }

   private JSONObject toJson(String[] translations) {
      try {
         return new JSONObject().put("sentences", new JSONArray(sentences)).put("translations", new JSONArray(translations));
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
   }
}
