/*
 * Click handler that switches the BookTabFragment's pager to its second page, index 1.
 */
package com.tormevex.tushu;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   SecondTabClickListener(BookTabFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      this.fragment.viewPager.setCurrentItem(1);
   }
}
