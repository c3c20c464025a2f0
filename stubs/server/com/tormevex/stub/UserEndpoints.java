// Part of the stand-in server: user upload (LoginHandler), messages (ReceiveMsgsHandler) and the default avatar.
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserEndpoints {
   static final class Msg {
      long updateTime;
      int status;
      int type;
      String targetId;
      String content;
      String source;
      String title;
      String fromLabel;
      String fromImgUrl;
   }

   static final class Data {
      List<Msg> messages;
   }

   static final Data DATA = Seed.read("app.json", Data.class);
   private static final Map<String, Map<String, String>> USERS = Collections.synchronizedMap(new LinkedHashMap<>());

   private UserEndpoints() {
   }

   /** The users uploaded through LoginHandler, one per openId (the latest upload), each as its parameters. */
   public static List<Map<String, String>> users() {
      synchronized (USERS) {
         return new ArrayList<>(USERS.values());
      }
   }

   /** A message for each reply to a comment the app posted (the app's comments are the user's). */
   static List<Msg> replies() {
      List<Msg> out = new ArrayList<>();
      List<CommentEndpoints.Comment> posted;
      synchronized (CommentEndpoints.posted()) {
         posted = new ArrayList<>(CommentEndpoints.posted());
      }
      for (CommentEndpoints.Comment reply : posted) {
         for (CommentEndpoints.Comment mine : posted) {
            if (String.valueOf(mine.id).equals(reply.toTargetId)) {
               Msg m = new Msg();
               m.updateTime = reply.createTime;
               m.type = 1;
               m.targetId = reply.targetId;
               m.content = reply.content;
               m.source = reply.source;
               m.fromLabel = reply.fromLabel;
               m.fromImgUrl = reply.fromImgUrl;
               out.add(m);
            }
         }
      }
      return out;
   }

   static void install(StubServer s) {
      s.on("user.app.example/userapi/api.s?h=LoginHandler", r -> {
         String openId = r.param("openId", "");
         if (openId.isEmpty()) return StubServer.Reply.of(Seed.obj("code", 400, "msg", "openId is required"));
         Map<String, String> user = new LinkedHashMap<>(r.params);
         user.remove("h");
         USERS.put(openId, user);
         return StubServer.Reply.of(Seed.obj("code", 200, "msg", "ok"));
      });
      s.on("user.app.example/appapi/api.s?h=ReceiveMsgsHandler", r -> {
         List<String> sources = Arrays.asList(r.param("source", "").split(","));
         List<Msg> found = new ArrayList<>();
         for (Msg m : DATA.messages) if (sources.contains(m.source)) found.add(m);
         for (Msg m : replies()) if (sources.contains(m.source)) found.add(m);
         // Oldest first: the app stores them in the order they come and lists the last stored first.
         found.sort(Comparator.comparingLong((Msg m) -> m.updateTime));
         return Seed.datas(found);
      });
      byte[] avatar = Media.png(0x3399cc);
      s.on("static.app.example/dhead.png", r -> StubServer.Reply.file(r, Media.PNG, avatar));
   }
}
