/*
 * Click handler in BookTabFragment that opens the book query activity, using the fragment's
 * hosting activity as the starting context.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.book.BookForwardHelper;

class QueryBookClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   QueryBookClickListener(BookTabFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      BookForwardHelper.toQueryBookActivity(this.fragment.getActivity());
   }
}
