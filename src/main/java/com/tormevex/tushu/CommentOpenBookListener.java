/*
 * Opens the book detail screen for the book that a tapped comment, or its target, refers to, using
 * the fragment's activity as context.
 */
package com.tormevex.tushu;

import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.comment.CommentReceiver;
import com.tormevex.etool.listen.Comment;

class CommentOpenBookListener implements CommentReceiver {
   final SettingsFragment fragment;

   CommentOpenBookListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onCommentClick(Comment comment) {
      try {
         // Comment target ids arrive as strings; any id that does not parse as a long is silently
         // ignored.
         BookDetailActivity.openBookDetail(Long.valueOf(Long.parseLong(comment.getTargetId())), this.fragment.getActivity());
      } catch (NumberFormatException e) {
         ;
      }
   }

   public void onTargetClick(String source, Long targetId) {
      try {
         BookDetailActivity.openBookDetail(targetId, this.fragment.getActivity());
      } catch (NumberFormatException e) {
         ;
      }
   }
}
