// Part of the stand-in server: ad position configs and usage stats (service.example) and the word-book sync (wordsync.example).
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AdEndpoints {
   static final class Data {
      Map<String, String> adConfigs;
   }

   static final Data DATA = Seed.read("app.json", Data.class);
   private static final List<String[]> STATS = Collections.synchronizedList(new ArrayList<>());
   private static volatile List<String> listenWords = Collections.emptyList();

   private AdEndpoints() {
   }

   /** The stats reported to service.example UKeepHandler, each as {type, values}. */
   public static List<String[]> stats() {
      return STATS;
   }

   /** The word-book words the app last synced (wordsync.example UKeepHandler type=listen_word). */
   public static List<String> listenWords() {
      return listenWords;
   }

   static void install(StubServer s) {
      s.on("service.example/*", r -> {
         String name = r.path.replaceFirst("^/", "");
         String text = name.endsWith(".txt") ? DATA.adConfigs.get(name.substring(0, name.length() - 4)) : null;
         return text == null ? new StubServer.Reply(404, "text/plain", new byte[0]) : StubServer.Reply.text(text);
      });
      s.on("service.example/api/api.s?h=UKeepHandler", r -> {
         STATS.add(new String[]{r.param("type", ""), r.param("values", "")});
         return StubServer.Reply.of(Seed.obj("code", 200));
      });
      s.on("wordsync.example/api/api.s?h=UKeepHandler", r -> {
         List<String> words = new ArrayList<>(Arrays.asList(r.param("values", "").split(",")));
         words.removeIf(w -> w.trim().isEmpty());
         if ("listen_word".equals(r.param("type"))) listenWords = Collections.unmodifiableList(words);
         return StubServer.Reply.of(Seed.obj("code", 200));
      });
   }
}
