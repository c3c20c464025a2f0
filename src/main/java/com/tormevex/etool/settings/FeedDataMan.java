/*
 * Sends user feedback text to the feedback endpoint as a Feed through the inherited handle call.
 * Its converter ignores the reply body.
 */
package com.tormevex.etool.settings;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;

public class FeedDataMan extends SuperDataMan {
  private static FeedDataMan feedDataMan = null;

  private FeedDataMan() {

  }

  public static synchronized FeedDataMan getFeedDataMan() {
    if (feedDataMan == null) {
      feedDataMan = new FeedDataMan();
    }
    return feedDataMan;
  }

  public void addFeed(String content, HttpModuleHandleListener listener) {
    String url = "http://listen.example/appapi/api.s?h=FeedBackHandler";
    Feed feed = new Feed();
    feed.setContent(content);
    handle(url, feed, listener, new IHttpJsonConvert() {

      @Override
      public Object convert(String json) {
        // Any reply body maps to the constant "ok", so the data passed to onComplete never
        // reflects what the server answered.
        return "ok";
      }
    });
  }
}
