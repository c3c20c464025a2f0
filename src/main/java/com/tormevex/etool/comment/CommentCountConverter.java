/*
 * Reads the comment total from a summary response's integer field "count" and returns it as a
 * string rather than a number.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import org.json.JSONObject;

class CommentCountConverter implements IHttpJsonConvert {
   final CommentDataManager manager;

   CommentCountConverter(CommentDataManager manager) {
      this.manager = manager;
   }

   public Object convert(String result) {
      // Returned unchanged when the body is not JSON or has no integer count, so any parse failure
      // reads as "0".
      String count = "0";

      try {
         JSONObject jsonobj = new JSONObject(result);
         count = jsonobj.getInt("count") + "";
      } catch (Exception e) {
      }

      return count;
   }
}
