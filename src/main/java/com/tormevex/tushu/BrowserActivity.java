package com.tormevex.tushu;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.tushu.translate.PageSplitter;

/**
 * Shows a page of English with each sentence's translation; the status line tells while it is
 * being translated or when that failed.
 */
public class BrowserActivity extends Activity {
   TextView statusView;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_browser);
      WebView webView = (WebView)this.findViewById(R.id.browser_web);
      this.statusView = (TextView)this.findViewById(R.id.browser_status);
      this.statusView.setText("翻译中…");
      new PageSplitter(BrowserTranslateCallback.PAGE).translate(new BrowserTranslateCallback(this, webView));
   }
}
