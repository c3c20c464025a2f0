package com.tormevex.tushu;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
   final BookTabFragment fragment;

   FirstTabClickListener(BookTabFragment var1) {
      this.fragment = var1;
   }

   public void onClick(View var1) {
      // Switches the pager to the first page, index 0.
      this.fragment.viewPager.setCurrentItem(0);
   }
}
