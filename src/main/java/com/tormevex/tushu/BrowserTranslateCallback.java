/*
 * Receives the outcome of translating the fixed PAGE text. It shows the result in a WebView and
 * reports progress through the activity's statusView.
 */
package com.tormevex.tushu;

import android.webkit.WebView;

import com.tormevex.tushu.translate.PageSplitter;
import com.tormevex.tushu.translate.TranslateListener;
import com.tormevex.tushu.translate.TranslateResult;

class BrowserTranslateCallback implements TranslateListener {
   /** The fixed sample page that BrowserActivity has translated and this callback shows. */
   static final String PAGE = "WASHINGTON \u2014 The government\u2019s authority to sweep up vast quantities of phone records in the hunt for terrorist expired at 12:01 a.m. Monday after Senator Rand Paul, Republican of Kentucky, blocked an extension of the program during an extraordinary and at times caustic Sunday session of the Senate.";
   final BrowserActivity activity;
   private final WebView webView;

   BrowserTranslateCallback(BrowserActivity activity, WebView webView) {
      this.activity = activity;
      this.webView = webView;
   }

   public void onTranslateError(String sentence, String error) {
      // Any translation error shows one fixed status string; the failing sentence and error text
      // are not displayed.
      this.activity.statusView.setText("(\u7ffb\u8bd1\u5931\u8d25)");
   }

   public void onTranslated(PageSplitter splitter, TranslateResult result) {
      // The annotated HTML is loaded with a fixed base URL so relative references inside it
      // resolve against that host; the status line is then cleared.
      this.webView.loadDataWithBaseURL("http://www.youdao.com/", result.annotate(PAGE), "text/html", "utf-8", null);
      this.activity.statusView.setText("");
   }
}
