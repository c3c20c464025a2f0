// Part of the stand-in server: the app's version check, the update download and feedback (listen.example/appapi).
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEndpoints {
   /** The value the app start gives UserConfig.APP_UPDATE_HANDLER. */
   public static final String APP_UPDATE_HANDLER = "AppUpdateHandler";

   static final class Version {
      String title;
      String url;
      String remark;
      String ver;
      int verCode;
   }

   static final class Data {
      Version version;
   }

   static final Data DATA = Seed.read("app.json", Data.class);
   private static final List<String> FEEDBACKS = Collections.synchronizedList(new ArrayList<>());

   private AppEndpoints() {
   }

   /** The feedback texts posted, oldest first ("baike-<text>--<contact>" as the app sends them). */
   public static List<String> feedbacks() {
      return FEEDBACKS;
   }

   static void install(StubServer s) {
      s.on("listen.example/appapi/api.s?h=" + APP_UPDATE_HANDLER, r -> StubServer.Reply.of(DATA.version));
      byte[] apk = Media.apk(DATA.version.ver);
      s.on(DATA.version.url.replaceFirst("^https?://", "").replaceFirst("\\?.*", ""),
            r -> StubServer.Reply.file(r, Media.APK, apk));
      s.on("listen.example/appapi/api.s?h=FeedBackHandler", r -> {
         String content = r.param("content", "").trim();
         if (content.isEmpty()) return StubServer.Reply.of(400, Seed.obj("code", 400, "msg", "content is empty"));
         FEEDBACKS.add(content);
         return StubServer.Reply.of(Seed.obj("code", 200, "msg", "ok"));
      });
   }
}
