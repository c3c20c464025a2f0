// Part of the stand-in server: listening menus, categories and articles (api.example/api), their mp3 files and synced ids.
package com.tormevex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ListenEndpoints {
   static final class Article {
      long id;
      String title;
      long mp3TimeComsume;
      int downloadCount;
      long createTime;
      List<String> content;
   }

   static final class Menu {
      long id;
      String menuName;
      String category;
      boolean radio;
      int downloadCount;
      long createTime;
      List<Article> articles;
   }

   static final class Category {
      String title;
      String category;
   }

   static final class Data {
      List<Category> categories;
      List<Menu> menus;
   }

   static final Data DATA = Seed.read("listen.json", Data.class);
   private static final Map<String, List<Long>> KEPT = Collections.synchronizedMap(new LinkedHashMap<>());

   private ListenEndpoints() {
   }

   /**
    * The transport encoding of an article's content in QueryDetailListenActicleHandler: Base64 of the
    * UTF-8 text, line breaks sent as "<br>" (ContentCodec.decode, then restore, gives the text back).
    */
   public static String encodeContent(String text) {
      return Base64.getEncoder().encodeToString(text.replace("\n", "<br>").getBytes(StandardCharsets.UTF_8));
   }

   /** The favourite article ids the app last synced (UKeepHandler type=listen_favor). */
   public static List<Long> favourites() {
      return KEPT.getOrDefault("listen_favor", Collections.emptyList());
   }

   /** The downloaded article ids the app last synced (UKeepHandler type=listen_download). */
   public static List<Long> downloads() {
      return KEPT.getOrDefault("listen_download", Collections.emptyList());
   }

   static void install(StubServer s) {
      String api = "api.example/api/api.s?h=";
      s.on(api + "QueryListenMenuIndexHandler", r -> menus(false));
      s.on(api + "QueryListenRadioMenuIndexHandler", r -> menus(true));
      s.on(api + "QueryListenCategoryIndexHandler", r -> {
         List<Object> out = new ArrayList<>();
         for (Category c : grouped(DATA.categories, c -> c.category)) out.add(Seed.obj("title", c.title, "category", c.category));
         return Seed.datas(out);
      });
      s.on(api + "QueryListenMenuHandler", r -> {
         List<Object> out = new ArrayList<>();
         for (Menu m : DATA.menus) if (m.category.equalsIgnoreCase(r.param("category", ""))) out.add(menuJson(m));
         return Seed.datas(out);
      });
      s.on(api + "QueryListenActicleHandler", r -> {
         List<Object> out = new ArrayList<>();
         for (Menu m : DATA.menus) {
            if (m.id == r.longParam("menuId", -1)) for (Article a : m.articles) out.add(articleJson(m, a, false));
         }
         return Seed.datas(out);
      });
      s.on(api + "QueryListenActicleByKeywordHandler", r -> search(r.param("k"), false));
      s.on(api + "QueryListenRadioActicleByKeywordHandler", r -> search(r.param("k"), true));
      s.on(api + "QueryDetailListenActicleHandler", r -> {
         for (Menu m : DATA.menus) {
            for (Article a : m.articles) if (a.id == r.longParam("id", -1)) return StubServer.Reply.of(Seed.obj("data", articleJson(m, a, true)));
         }
         return StubServer.Reply.json("{}");
      });
      s.on(api + "UKeepHandler", r -> {
         List<Long> ids = new ArrayList<>();
         for (String id : r.param("values", "").split(",")) if (id.trim().matches("\\d+")) ids.add(Long.parseLong(id.trim()));
         KEPT.put(r.param("type", ""), Collections.unmodifiableList(ids));
         return StubServer.Reply.of(Seed.obj("code", 200));
      });
      s.on("listen.example/mp3/*", r -> StubServer.Reply.file(r, Media.AUDIO, Media.audio(r.path.hashCode())));
   }

   /** The title of an article, for comments that name their target. */
   static String title(long id) {
      for (Menu m : DATA.menus) for (Article a : m.articles) if (a.id == id) return a.title;
      return null;
   }

   private static StubServer.Reply menus(boolean radio) {
      List<Menu> chosen = new ArrayList<>();
      for (Menu m : DATA.menus) if (m.radio == radio) chosen.add(m);
      List<Object> out = new ArrayList<>();
      for (Menu m : grouped(chosen, m -> m.category)) out.add(menuJson(m));
      return Seed.datas(out);
   }

   private static StubServer.Reply search(String k, boolean radio) {
      List<Object> out = new ArrayList<>();
      for (Menu m : DATA.menus) {
         if (m.radio != radio) continue;
         for (Article a : m.articles) if (Seed.matches(k, a.title, String.join(" ", a.content))) out.add(articleJson(m, a, false));
      }
      return Seed.datas(out);
   }

   /** Items reordered so that each category's items are together, categories in first-seen order. */
   private static <T> List<T> grouped(List<T> items, Function<T, String> category) {
      Map<String, List<T>> groups = new LinkedHashMap<>();
      for (T item : items) groups.computeIfAbsent(category.apply(item), c -> new ArrayList<>()).add(item);
      List<T> out = new ArrayList<>();
      for (List<T> group : groups.values()) out.addAll(group);
      return out;
   }

   private static Map<String, Object> menuJson(Menu m) {
      return Seed.obj("id", m.id, "menuName", m.menuName, "category", m.category, "num", m.articles.size(),
            "createTime", m.createTime, "downloadCount", m.downloadCount, "imgUrl", Seed.image("menu" + m.id));
   }

   private static Map<String, Object> articleJson(Menu m, Article a, boolean withContent) {
      return Seed.obj("id", a.id, "title", a.title, "imgUrl", Seed.image("listen" + a.id),
            "mp3path", "http://listen.example/mp3/" + a.id + ".mp3", "menuId", m.id, "typeName", m.category,
            "mp3TimeComsume", a.mp3TimeComsume, "downloadCount", a.downloadCount, "createTime", a.createTime,
            "content", withContent ? encodeContent(String.join("\n", a.content)) : null);
   }
}
