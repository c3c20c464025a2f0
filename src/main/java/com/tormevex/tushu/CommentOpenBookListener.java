package com.tormevex.tushu;

import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.comment.CommentReceiver;
import com.tormevex.etool.listen.Comment;

class CommentOpenBookListener implements CommentReceiver {
   final SettingsFragment fragment;

   CommentOpenBookListener(SettingsFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens book detail for the comment's target; a target id that is not a number is ignored and
    * nothing opens.
    */
   public void onCommentClick(Comment var1) {
      try {
         // Long.parseLong throws NumberFormatException on a non-numeric or empty id, which the
         // catch below swallows.
         BookDetailActivity.openBookDetail(Long.valueOf(Long.parseLong(var1.getTargetId())), this.fragment.getActivity());
      } catch (NumberFormatException var4) {
         ;
      }
   }

   /**
    * Uses the id passed in directly, so no parsing happens here.
    */
   public void onTargetClick(String var1, Long var2) {
      try {
         BookDetailActivity.openBookDetail(var2, this.fragment.getActivity());
      } catch (NumberFormatException var5) {
         ;
      }
   }
}
