/*
 * Click handler in SettingsFragment that starts the comment launcher for the "book" category from
 * the fragment's hosting activity.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.comment.MyCommentLauncher;

class CommentClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   CommentClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      MyCommentLauncher.start(this.fragment.getActivity(), "book");
   }
}
