package com.tormevex.tushu;

import android.support.v4.view.ViewPager;

/**
 * Keeps the book tab fragment's current page and tab indicator in step with the pager whenever a
 * page becomes selected.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
   final BookTabFragment fragment;

   TabPageChangeListener(BookTabFragment var1) {
      this.fragment = var1;
   }

   public void onPageScrollStateChanged(int var1) {
   }

   public void onPageScrolled(int var1, float var2, int var3) {
   }

   public void onPageSelected(int var1) {
      BookTabFragment var2 = this.fragment;
      // Records the newly selected page before updating the indicator, so later code sees the
      // matching fragment.
      var2.currentFragment = var2.pagerAdapter.getItem(var1);
      this.fragment.updateTabIndicator(var1);
   }
}
