// Part of the stand-in server: the encyclopedia feed (ebaike.example/serviceapi), its videos and the video play stats.
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BaikeEndpoints {
   /** Items per index page. */
   public static final int PAGE_SIZE = 4;

   static final class Item {
      long articleId;
      int type;
      String title;
      int sourceType;
      String author;
      int likeCount;
      int status;
      long time;
      String source;
      String category;
      String keywords;
      String subtitle;
      boolean video;
   }

   static final class Data {
      List<Item> items;
   }

   static final Data DATA = Seed.read("baike.json", Data.class);
   private static final List<Map<String, String>> VIDEO_STATS = Collections.synchronizedList(new ArrayList<>());

   private BaikeEndpoints() {
   }

   /** The video play events reported to stats.example, each as its parameters (type, actionType, id, ...). */
   public static List<Map<String, String>> videoStats() {
      return VIDEO_STATS;
   }

   static void install(StubServer s) {
      s.on("ebaike.example/serviceapi/api.s?h=QueryBaikeActicleHandler", r -> {
         List<Item> found = new ArrayList<>();
         for (Item i : DATA.items) if (i.type == r.intParam("type", 1)) found.add(i);
         found.sort(Comparator.comparingLong((Item i) -> i.time).reversed());
         List<Object> out = new ArrayList<>();
         for (Item i : Seed.page(found, r.intParam("index", 0), PAGE_SIZE)) out.add(itemJson(i));
         return Seed.datas(out);
      });
      byte[] video = Media.video();
      s.on("ebaike.example/video/*", r -> StubServer.Reply.file(r, Media.MP4, video));
      s.on("stats.example/api.s?h=UKeepHandler", r -> {
         Map<String, String> event = new LinkedHashMap<>(r.params);
         event.remove("h");
         VIDEO_STATS.add(event);
         return StubServer.Reply.of(Seed.obj("code", 200));
      });
   }

   /** The title of an item, for comments that name their target. */
   static String title(long id) {
      for (Item i : DATA.items) if (i.articleId == id) return i.title;
      return null;
   }

   /** An item; a video item (sourceType 2) carries its video URL in extra and its length. */
   private static Map<String, Object> itemJson(Item i) {
      return Seed.obj("articleId", i.articleId, "title", i.title, "sourceType", i.sourceType, "author", i.author,
            "cover", Seed.image("baike" + i.articleId), "thumbnail", Seed.image("baikethumb" + i.articleId),
            "likeCount", i.likeCount, "commentCount", CommentEndpoints.count("baike", i.articleId), "status", i.status,
            "time", i.time, "url", "http://ebaike.example/article/" + i.articleId, "source", i.source,
            "category", i.category, "keywords", i.keywords, "subtitle", i.subtitle,
            "extra", i.video ? "http://ebaike.example/video/" + i.articleId + ".mp4" : null,
            "videoDuration", i.video ? "00:05" : null);
   }
}
