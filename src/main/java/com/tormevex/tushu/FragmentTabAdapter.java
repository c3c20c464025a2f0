/*
 * ViewPager adapter that serves a fixed list of fragments by index. It also implements the
 * page-change callbacks, and each of them does nothing.
 */
package com.tormevex.tushu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
   private List<Fragment> pages;

   public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
      super(fragmentManager);
      this.pages = pages;
   }

   public Fragment getItem(int position) {
      Fragment page;
      // Only the upper bound is checked: a position at or past the list size gives null instead of
      // throwing.
      if(position >= this.pages.size()) {
         page = null;
      } else {
         page = this.pages.get(position);
      }

      return page;
   }

   public int getCount() {
      return this.pages.size();
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
   }
}
