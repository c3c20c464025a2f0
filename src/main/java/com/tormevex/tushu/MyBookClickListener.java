/*
 * Click handler in SettingsFragment that forwards to the MyBook activity, using the fragment's
 * hosting activity as the starting context.
 */
package com.tormevex.tushu;

import android.view.View;

import com.tormevex.etool.book.BookForwardHelper;

class MyBookClickListener implements View.OnClickListener {
   final SettingsFragment fragment;

   MyBookClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      BookForwardHelper.toMyBookActivity(this.fragment.getActivity());
   }
}
