// Part of the stand-in server: books (ebook.example/api and api.books.example/bookapi) and the dictionary (dict.youdao.com).
package com.tormevex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class BookEndpoints {
   /** Books per page of category and search results. */
   public static final int PAGE_SIZE = 4;

   static final class Chapter {
      long id;
      String name;
      List<String> en;
      List<String> ch;
   }

   static final class Book {
      long id;
      String title;
      String author;
      String summary;
      List<Chapter> chapters;
   }

   static final class Category {
      String type;
      String showType;
      List<Long> books;
   }

   static final class Data {
      List<Category> categories;
      List<Book> books;
   }

   static final class Word {
      List<String> basic;
      String ussm;
      String uksm;
   }

   static final class Dict {
      Map<String, Word> words;
   }

   static final Data DATA = Seed.read("books.json", Data.class);
   static final Dict DICT = Seed.read("dict.json", Dict.class);

   private BookEndpoints() {
   }

   static void install(StubServer s) {
      for (String base : new String[]{"ebook.example/api/api.s", "api.books.example/bookapi/api.s"}) {
         boolean tushu = base.startsWith("api.books");
         s.on(base + "?h=QuerySimpleDetailBookHandler", r -> {
            Book b = book(r.longParam("id", -1));
            if (b == null) return StubServer.Reply.json("{}");
            return StubServer.Reply.of(Seed.obj(tushu ? "book" : "datas", bookJson(b)));
         });
         s.on(base + "?h=QueryDetailBookChapterHandler", r -> {
            Chapter c = chapter(r.longParam("id", -1));
            if (c == null) return StubServer.Reply.json("{}");
            return StubServer.Reply.of(Seed.obj(tushu ? "chapter" : "datas", chapterJson(c, tushu)));
         });
         s.on(base + "?h=QueryBookIndexHandler", r -> {
            List<Object> mall = new ArrayList<>();
            List<Object> all = new ArrayList<>();
            for (Category c : DATA.categories) {
               List<Object> books = new ArrayList<>();
               for (Book b : inCategory(c.type)) books.add(bookJson(b));
               mall.add(tushu ? Seed.obj("title", c.showType, "name", c.type, "chapters", books)
                     : Seed.obj("type", c.type, "showType", c.showType, "bookIds", books));
            }
            for (Book b : DATA.books) all.add(bookJson(b));
            return StubServer.Reply.of(tushu ? Seed.obj("books", mall, "chapters", all) : Seed.obj("datas", mall));
         });
         s.on(base + "?h=QueryBookByCategoryHandler", r -> books(tushu, inCategory(r.param("k", "")), r.intParam("page", 0)));
         s.on(base + "?h=QueryBookByKeywordHandler", r -> {
            List<Book> found = new ArrayList<>();
            for (Book b : DATA.books) if (Seed.matches(r.param("k"), b.title, b.author)) found.add(b);
            return books(tushu, found, r.intParam("page", 0));
         });
      }
      s.on("dict.youdao.com/jsonresult", r -> {
         Word w = DICT.words.get(r.param("q", "").trim().toLowerCase().replaceAll("^[^a-z]+|[^a-z]+$", ""));
         if (w == null) return StubServer.Reply.json("{}");
         return StubServer.Reply.of(Seed.obj("basic", w.basic, "lname", "英汉翻译", "ussm", w.ussm, "uksm", w.uksm));
      });
      s.on("dict.youdao.com/dictvoice", r -> StubServer.Reply.file(r, Media.AUDIO, Media.audio(r.param("audio", "").hashCode())));
   }

   static Book book(long id) {
      for (Book b : DATA.books) if (b.id == id) return b;
      return null;
   }

   /** The title of a book, for comments that name their target. */
   static String title(long id) {
      Book b = book(id);
      return b == null ? null : b.title;
   }

   static Chapter chapter(long id) {
      for (Book b : DATA.books) for (Chapter c : b.chapters) if (c.id == id) return c;
      return null;
   }

   static List<Book> inCategory(String type) {
      for (Category c : DATA.categories) {
         if (c.type.equals(type)) {
            List<Book> books = new ArrayList<>();
            for (long id : c.books) books.add(book(id));
            return books;
         }
      }
      return Collections.emptyList();
   }

   static StubServer.Reply books(boolean tushu, List<Book> books, int page) {
      List<Object> list = new ArrayList<>();
      for (Book b : Seed.page(books, page, PAGE_SIZE)) list.add(bookJson(b));
      return StubServer.Reply.of(Seed.obj(tushu ? "chapters" : "datas", list));
   }

   /** A book with its chapter list (no texts), carrying the names both app sides read. */
   static Map<String, Object> bookJson(Book b) {
      List<Object> chapters = new ArrayList<>();
      int size = 0;
      for (Chapter c : b.chapters) {
         int bytes = size(Seed.html(c.en));
         size += bytes;
         chapters.add(Seed.obj("chapter", c.id, "chapterId", c.id, "name", c.name, "title", c.name, "size", bytes));
      }
      String cover = Seed.image("book" + b.id);
      return Seed.obj("id", b.id, "bookId", b.id, "title", b.title, "author", b.author, "summary", b.summary,
            "mainImage", cover, "coverUrl", cover, "size", size, "sizeBytes", size, "chapterNum", b.chapters.size(),
            "chapters", chapters);
   }

   /** A chapter's texts: English, and Chinese and both interleaved when the seed has a translation. */
   static Map<String, Object> chapterJson(Chapter c, boolean tushu) {
      String en = Seed.html(c.en);
      String ch = c.ch == null ? null : Seed.html(c.ch);
      String bi = null;
      if (c.ch != null) {
         List<String> both = new ArrayList<>();
         for (int i = 0; i < c.en.size(); i++) {
            both.add(c.en.get(i));
            if (i < c.ch.size()) both.add(c.ch.get(i));
         }
         bi = Seed.html(both);
      }
      if (tushu) {
         return Seed.obj("chapterId", c.id, "title", c.name, "size", size(en), "content", en, "displayText", en,
               "path", ch, "summary", bi);
      }
      return Seed.obj("chapter", c.id, "name", c.name, "size", size(en), "enContent", en, "content", en,
            "chContent", ch, "biContent", bi);
   }

   private static int size(String text) {
      return text.getBytes(StandardCharsets.UTF_8).length;
   }
}
