/*
 * Click handler that switches the BookTabFragment's pager to its first page, index 0.
 */
package com.tormevex.tushu;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   FirstTabClickListener(BookTabFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      this.fragment.viewPager.setCurrentItem(0);
   }
}
