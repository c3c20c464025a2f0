// Part of the stand-in server: comments (comments.example/webapi) and the comment file uploads (/filesystem/file.s).
package com.tormevex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class CommentEndpoints {
   public static final class Comment {
      public long id;
      public String source;
      public String content;
      public String targetId;
      public String toTargetId;
      public String fromId;
      public String fromLabel;
      public String fromImgUrl;
      public long createTime;
      public int contentType;
      public long speakTime;
      public String speakUrl;
      public String imgUrl;
      /** Who posted it: the openId of a seeded user, null for comments the app posted. */
      public String openId;
   }

   public static final class Upload {
      public final String host;
      public final String userId;
      public final String filename;
      public final String contentType;
      public final byte[] data;
      public final String url;

      Upload(String host, String userId, String filename, String contentType, byte[] data, String url) {
         this.host = host;
         this.userId = userId;
         this.filename = filename;
         this.contentType = contentType;
         this.data = data;
         this.url = url;
      }
   }

   static final class Data {
      List<Comment> comments;
   }

   private static final List<Comment> COMMENTS = Collections.synchronizedList(new ArrayList<>(Seed.read("comments.json", Data.class).comments));
   private static final List<Comment> POSTED = Collections.synchronizedList(new ArrayList<>());
   private static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<>());
   private static final AtomicLong IDS = new AtomicLong(1000);

   private CommentEndpoints() {
   }

   /** The comments the app posted through InsertCommentHandler, oldest first. */
   public static List<Comment> posted() {
      return POSTED;
   }

   /** The files uploaded to any of the /filesystem/file.s hosts, in order. */
   public static List<Upload> uploads() {
      return UPLOADS;
   }

   static void install(StubServer s) {
      String api = "comments.example/webapi/api.s?h=";
      s.on(api + "QueryCommentHandler", r -> list(r, c -> c.source.equals(r.param("source")) && c.targetId.equals(r.param("targetId")), false));
      s.on(api + "QueryMyCommentHandler", r -> {
         List<String> sources = Arrays.asList(r.param("source", "").split(","));
         String openId = r.param("openId", "");
         return list(r, c -> (c.openId == null || c.openId.equals(openId)) && (sources.contains("") || sources.contains(c.source)), true);
      });
      s.on(api + "QueryCommentSummaryHandler", r -> StubServer.Reply.of(Seed.obj("count",
            select(c -> c.source.equals(r.param("source")) && c.targetId.equals(r.param("targetId"))).size())));
      s.on(api + "InsertCommentHandler", r -> {
         Comment c = new Comment();
         c.source = r.param("source", "");
         c.targetId = r.param("targetId", "");
         c.content = r.param("content", "");
         c.imgUrl = r.param("imgUrl");
         c.speakUrl = r.param("speakUrl");
         if (c.source.isEmpty() || !c.targetId.matches("\\d+")
               || (c.content.trim().isEmpty() && isEmpty(c.imgUrl) && isEmpty(c.speakUrl))) {
            return StubServer.Reply.of(400, Seed.obj("code", 400, "msg", "source, targetId and content are required"));
         }
         c.id = IDS.incrementAndGet();
         c.toTargetId = r.param("toTargetId", "0");
         c.fromId = r.param("fromId");
         c.fromLabel = r.param("fromLabel");
         c.fromImgUrl = r.param("fromImgUrl");
         c.createTime = r.longParam("createTime", System.currentTimeMillis());
         c.contentType = r.intParam("contentType", 1);
         c.speakTime = r.longParam("speakTime", 0);
         COMMENTS.add(c);
         POSTED.add(c);
         return StubServer.Reply.of(Seed.obj("code", 200, "msg", "ok", "id", c.id));
      });
      for (String host : new String[]{"files.example", "upload.example", "filesystem.example"}) {
         s.on(host + "/filesystem/file.s", CommentEndpoints::upload);
         s.on(host + "/filesystem/files/*", r -> {
            synchronized (UPLOADS) {
               for (Upload u : UPLOADS) {
                  if (u.url.equals("http://" + r.host + r.path)) return StubServer.Reply.file(r, u.contentType, u.data);
               }
            }
            return new StubServer.Reply(404, "text/plain", new byte[0]);
         });
      }
   }

   private static StubServer.Reply upload(StubServer.Request r) {
      Map<String, Object> reply = Seed.obj("code", "200");
      String userId = r.param("userId");
      List<StubServer.Part> files = new ArrayList<>();
      for (StubServer.Part p : r.parts()) {
         if (p.filename == null) {
            if ("userId".equals(p.name)) userId = new String(p.data, StandardCharsets.UTF_8);
         } else {
            files.add(p);
         }
      }
      if (files.isEmpty()) return StubServer.Reply.of(Seed.obj("code", "400", "msg", "no file"));
      synchronized (UPLOADS) {
         for (int i = 0; i < files.size(); i++) {
            StubServer.Part p = files.get(i);
            String name = p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            String url = "http://" + r.host + "/filesystem/files/" + (UPLOADS.size() + 1) + "/" + name;
            UPLOADS.add(new Upload(r.host, userId, p.filename, p.contentType == null ? "application/octet-stream" : p.contentType, p.data, url));
            reply.put("file" + i, url);
         }
      }
      return StubServer.Reply.of(reply);
   }

   private static List<Comment> select(Predicate<Comment> filter) {
      List<Comment> found = new ArrayList<>();
      synchronized (COMMENTS) {
         for (Comment c : COMMENTS) if (filter.test(c)) found.add(c);
      }
      return found;
   }

   /** Matching comments newest first, paged by from/size, each with its reply count (and target title). */
   private static StubServer.Reply list(StubServer.Request r, Predicate<Comment> filter, boolean titled) {
      List<Comment> found = select(filter);
      found.sort(Comparator.comparingLong((Comment c) -> c.createTime).reversed());
      int from = Math.max(0, r.intParam("from", 0));
      int size = r.intParam("size", 100);
      List<Object> out = new ArrayList<>();
      for (Comment c : found.subList(Math.min(from, found.size()), Math.min(found.size(), from + size))) {
         int replies = select(x -> String.valueOf(c.id).equals(x.toTargetId)).size();
         out.add(Seed.obj("id", c.id, "source", c.source, "content", c.content, "targetId", c.targetId,
               "toTargetId", c.toTargetId, "fromId", c.fromId, "fromLabel", c.fromLabel, "fromImgUrl", c.fromImgUrl,
               "createTime", c.createTime, "contentType", c.contentType, "speakTime", c.speakTime,
               "speakUrl", c.speakUrl, "imgUrl", c.imgUrl, "replyCount", replies,
               "title", titled ? title(c.source, Long.parseLong(c.targetId)) : null));
      }
      return Seed.datas(out);
   }

   private static String title(String source, long id) {
      String title;
      switch (source) {
         case "book": title = BookEndpoints.title(id); break;
         case "radio": title = RadioEndpoints.title(id); break;
         case "read": title = ReadEndpoints.title(id); break;
         case "baike": title = BaikeEndpoints.title(id); break;
         default: title = ListenEndpoints.title(id);
      }
      return title == null ? "" : title;
   }

   /** The number of comments on a target, for the lists that show it. */
   static int count(String source, long targetId) {
      return select(c -> c.source.equals(source) && c.targetId.equals(String.valueOf(targetId))).size();
   }

   private static boolean isEmpty(String s) {
      return s == null || s.trim().isEmpty();
   }
}
