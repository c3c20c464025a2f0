package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

class InsertCommentConverter implements IHttpJsonConvert {
   final CommentDataManager manager;

   InsertCommentConverter(CommentDataManager manager) {
      this.manager = manager;
   }

   public Object convert(String result) {
      Object insertComments;

      try {
         Map map = GsonProvider.getInstance().getGson().fromJson(result, HashMap.class);
         insertComments = map;
      } catch (Exception e) {
         insertComments = new HashMap();
      }

      return insertComments;
   }
}
