/*
 * Keeps BookTabFragment in step with its pager: each page selection records that page's fragment
 * as current and moves the tab indicator.
 */
package com.tormevex.tushu;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
   final BookTabFragment fragment;

   TabPageChangeListener(BookTabFragment fragment) {
      this.fragment = fragment;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      // getItem returns null for a position past the adapter's list, which would leave
      // currentFragment null.
      this.fragment.currentFragment = this.fragment.pagerAdapter.getItem(position);
      this.fragment.updateTabIndicator(position);
   }
}
