package com.tormevex.tushu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Serves pages from a fixed list the caller owns; later changes to that list need
 * notifyDataSetChanged.
 */
public class FragmentTabAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
   private List<Fragment> pages;

   public FragmentTabAdapter(FragmentManager var1, List<Fragment> var2) {
      super(var1);
      this.pages = var2;
   }

   /**
    * Returns null when the index is past the end instead of throwing.
    */
   public Fragment getItem(int var1) {
      Fragment var2;
      if(var1 >= this.pages.size()) {
         var2 = null;
      } else {
         var2 = (Fragment)this.pages.get(var1);
      }

      return var2;
   }

   public int getCount() {
      return this.pages.size();
   }

   public void onPageScrollStateChanged(int var1) {
   }

   public void onPageScrolled(int var1, float var2, int var3) {
   }

   public void onPageSelected(int var1) {
   }
}
