package com.tormevex.tushu;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   SecondTabClickListener(BookTabFragment var1) {
      this.fragment = var1;
   }

   public void onClick(View var1) {
      // Switches the pager to the second page, index 1.
      this.fragment.viewPager.setCurrentItem(1);
   }
}
