package com.tormevex.tushu;

import android.content.Intent;
import android.webkit.WebView;

import com.tormevex.TestSupport;
import com.tormevex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
   static BrowserActivity open() {
      // A view intent with no data; the screen's page and its translation come from the stub
      // server.
      return Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
   }

   @Test
   public void thePageIsShownWithEachSentenceTranslated() {
      TestSupport.startServer();
      BrowserActivity browser = open();
      ShadowWebView web = Shadows.shadowOf((WebView) browser.findViewById(R.id.browser_web));
      // Translation is asynchronous, so the test waits until the WebView has been given its data.
      TestSupport.waitFor("the translated page", () -> web.getLastLoadDataWithBaseURL() != null);
      // An empty status line means the translation succeeded.
      assertEquals("", browser.statusView.getText().toString());
      String page = web.getLastLoadDataWithBaseURL().data;
      // Each sentence is followed by a "translation" span carrying its translated text.
      assertTrue(page, page.contains("12:01 a.m. <span class=\"translation\">WASHINGTON — The 政府’s authority"));
      assertTrue(page, page.endsWith("session of the Senate. <span class=\"translation\">Monday after Senator Rand Paul, Republican of Kentucky, "
            + "blocked an extension of the program during an extraordinary and at times caustic Sunday session of the 参议院.</span>"));
   }

   @Test
   public void aFailedTranslationIsToldOnTheStatusLine() throws Exception {
      StubServer server = StubServer.start();
      // on() hands back the endpoint it replaces; the finally block puts it back so later tests
      // get working translations again.
      StubServer.Endpoint working = server.on("fanyi.youdao.com/openapi.do", r -> StubServer.Reply.json(503, "{}"));
      try {
         BrowserActivity browser = open();
         TestSupport.waitFor("the failure", () -> "(翻译失败)".equals(browser.statusView.getText().toString()));
      } finally {
         server.on("fanyi.youdao.com/openapi.do", working);
      }
   }
}
