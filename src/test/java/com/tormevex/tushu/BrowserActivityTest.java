package com.tormevex.tushu;

import android.content.Intent;
import android.webkit.WebView;

import com.tormevex.TestSupport;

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

   @Test
   public void thePageIsShownWithItsSentencesTranslated() {
      TestSupport.startServer();
      Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT,
            "The government\u2019s authority to sweep up vast quantities of phone records in the hunt for terrorist expired at 12:01 a.m. Monday after Senator Rand Paul, Republican of Kentucky, blocked an extension of the program during an extraordinary and at times caustic Sunday session of the Senate.");
      BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
      ShadowWebView web = Shadows.shadowOf((WebView) browser.findViewById(R.id.browser_web));
      TestSupport.waitFor("the translated page", () -> web.getLastLoadDataWithBaseURL() != null);
      assertEquals("", browser.c.getText().toString());
      assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<span class=\"translation\">"));
   }
}
