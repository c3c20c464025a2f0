package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.book.BookForwardHelper;

class MyBookClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   MyBookClickListener(SettingsFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens the user's book list from the host activity.
    */
   public void onClick(View var1) {
      BookForwardHelper.toMyBookActivity(this.fragment.getActivity());
   }
}
