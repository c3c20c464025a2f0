// Part of the stand-in server: the line translation service (fanyi.youdao.com), a plain stand-in
// that puts each word the dictionary data knows into Chinese and keeps the others.
package com.tormevex.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TranslateEndpoints {
   private TranslateEndpoints() {
   }

   static void install(StubServer s) {
      s.on("fanyi.youdao.com/openapi.do", r -> {
         String q = r.param("q", "");
         Map<String, Object> reply = new LinkedHashMap<>();
         reply.put("query", q);
         reply.put("translation", List.of(translate(q)));
         reply.put("errorCode", 0);
         return StubServer.Reply.of(reply);
      });
   }

   static String translate(String text) {
      StringBuilder out = new StringBuilder();
      for (String token : text.split("(?<=\\W)|(?=\\W)")) {
         BookEndpoints.Word word = BookEndpoints.DICT.words.get(token.toLowerCase());
         out.append(word == null ? token : word.basic.get(0).replaceFirst("^\\w+\\.\\s*", "").split("；")[0]);
      }
      return out.toString();
   }
}
