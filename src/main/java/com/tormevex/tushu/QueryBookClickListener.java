package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.book.BookForwardHelper;

class QueryBookClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   QueryBookClickListener(BookTabFragment var1) {
      this.fragment = var1;
   }

   /**
    * Opens the book search screen from the fragment's host activity.
    */
   public void onClick(View var1) {
      BookForwardHelper.toQueryBookActivity(this.fragment.getActivity());
   }
}
