/*
 * Parses the insert-comment response into a HashMap with Gson, falling back to a new empty map
 * when parsing throws.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;

class InsertCommentConverter implements IHttpJsonConvert {
   final CommentDataManager manager;

   InsertCommentConverter(CommentDataManager manager) {
      this.manager = manager;
   }

   public Object convert(String result) {
      Object insertComments;

      try {
         // The raw map is returned as is; no field of the reply is checked here.
         insertComments = GsonProvider.getInstance().getGson().fromJson(result, HashMap.class);
      } catch (Exception e) {
         insertComments = new HashMap();
      }

      return insertComments;
   }
}
