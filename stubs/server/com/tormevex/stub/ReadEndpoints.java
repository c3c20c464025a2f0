// Part of the stand-in server: daily reading articles and their channels (api.reader.example/readerapi).
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ReadEndpoints {
   static final class Article {
      long id;
      String title;
      String headline;
      String summary;
      String channel;
      long createTime;
      int sortOrder;
      String link;
      List<String> html;
   }

   static final class Category {
      long id;
      String name;
      String description;
   }

   static final class Data {
      List<Category> categories;
      List<Article> articles;
   }

   static final Data DATA = Seed.read("read.json", Data.class);

   private ReadEndpoints() {
   }

   static void install(StubServer s) {
      String api = "api.reader.example/readerapi/api.s?h=";
      s.on(api + "QueryReadCategoryHandler", r -> {
         List<Object> out = new ArrayList<>();
         for (Category c : DATA.categories) {
            out.add(Seed.obj("id", c.id, "name", c.name, "imageUrl", Seed.image("channel" + c.id), "description", c.description));
         }
         return Seed.datas(out);
      });
      s.on(api + "QueryReadDailyActicleHandler", r -> list(null));
      s.on(api + "QueryReadMenuHandler", r -> list(r.param("channel", "")));
      s.on(api + "QueryReadDetailActicleHandler", r -> {
         for (Article a : DATA.articles) {
            if (a.id == r.longParam("id", -1)) {
               Map<String, Object> item = itemJson(a);
               item.put("author", "<html><body><h2>" + a.title + "</h2>" + Seed.html(a.html) + "</body></html>");
               return StubServer.Reply.of(Seed.obj("data", item));
            }
         }
         return StubServer.Reply.json(404, "{}");
      });
   }

   /** The title of an article, for comments that name their target. */
   static String title(long id) {
      for (Article a : DATA.articles) if (a.id == id) return a.title;
      return null;
   }

   /** Articles of one channel (all for null), in sort order, newest first within an order. */
   private static StubServer.Reply list(String channel) {
      List<Article> found = new ArrayList<>();
      for (Article a : DATA.articles) if (channel == null || a.channel.equals(channel)) found.add(a);
      found.sort(Comparator.comparingInt((Article a) -> a.sortOrder).thenComparing(a -> -a.createTime));
      List<Object> out = new ArrayList<>();
      for (Article a : found) out.add(itemJson(a));
      return Seed.datas(out);
   }

   private static Map<String, Object> itemJson(Article a) {
      String category = a.channel;
      for (Category c : DATA.categories) if (c.description.equals(a.channel)) category = c.name;
      return Seed.obj("id", a.id, "title", a.title, "imageUrl", Seed.image("read" + a.id), "createTime", a.createTime,
            "url", a.headline, "summary", a.summary, "sortOrder", a.sortOrder, "link", a.link,
            "remark", "http://api.reader.example/", "category", category);
   }
}
