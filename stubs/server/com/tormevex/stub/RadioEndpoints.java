// Part of the stand-in server: radio stations (radio.example/api) and their streams.
package com.tormevex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RadioEndpoints {
   static final class Station {
      long id;
      String name;
      String category;
      String remark;
      long createTime;
   }

   static final class Data {
      List<Station> stations;
   }

   static final Data DATA = Seed.read("radio.json", Data.class);

   private RadioEndpoints() {
   }

   static void install(StubServer s) {
      s.on("radio.example/api/api.s?h=QueryRadioIndexHandler", r -> {
         Map<String, List<Object>> groups = new LinkedHashMap<>();
         for (Station st : DATA.stations) {
            groups.computeIfAbsent(st.category, c -> new ArrayList<>()).add(Seed.obj("id", st.id, "name", st.name,
                  "category", st.category, "playUrl", "http://radio.example/live/" + st.id + ".mp3",
                  "imgUrl", Seed.image("radio" + st.id), "remark", st.remark, "createTime", st.createTime));
         }
         List<Object> out = new ArrayList<>();
         for (List<Object> group : groups.values()) out.addAll(group);
         return Seed.datas(out);
      });
      s.on("radio.example/live/*", r -> StubServer.Reply.file(r, Media.AUDIO, Media.audio(r.path.hashCode())));
   }

   /** The name of a station, for comments that name their target. */
   static String title(long id) {
      for (Station st : DATA.stations) if (st.id == id) return st.name;
      return null;
   }
}
