package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.comment.MyCommentLauncher;

class CommentClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   CommentClickListener(SettingsFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens the user's comments, limited to book comments.
    */
   public void onClick(View var1) {
      MyCommentLauncher.start(this.fragment.getActivity(), "book");
   }
}
