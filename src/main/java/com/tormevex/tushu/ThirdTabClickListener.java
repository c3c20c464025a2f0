/*
 * Click handler that switches the BookTabFragment's pager to its third page, index 2.
 */
package com.tormevex.tushu;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   ThirdTabClickListener(BookTabFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      this.fragment.viewPager.setCurrentItem(2);
   }
}
