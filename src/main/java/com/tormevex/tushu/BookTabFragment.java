package com.tormevex.tushu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.book.BookMallFragment;
import com.tormevex.etool.book.MyBookFragment;
import com.tormevex.etool.read.ReadCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The book tab of the home screen: a pager of the mall (书城), the shelf (书架) and the article
 * categories (文章) under three header tabs, and a search button.
 */
public class BookTabFragment extends Fragment {
   ViewPager viewPager;
   FragmentTabAdapter pagerAdapter;
   Fragment currentFragment;
   private TextView mallTab;
   private TextView shelfTab;
   private TextView articleTab;

   public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
      View var4 = var1.inflate(R.layout.book_tab_fragment, var2, false);
      List<Fragment> var5 = new ArrayList<Fragment>();
      var5.add(new BookMallFragment());
      var5.add(new MyBookFragment());
      var5.add(new ReadCategoryFragment());
      this.pagerAdapter = new FragmentTabAdapter(this.getActivity().getSupportFragmentManager(), var5);
      this.viewPager = (ViewPager)var4.findViewById(R.id.book_pager);
      this.viewPager.setOffscreenPageLimit(var5.size());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
      this.mallTab = (TextView)var4.findViewById(R.id.mall_tab);
      this.shelfTab = (TextView)var4.findViewById(R.id.shelf_tab);
      this.articleTab = (TextView)var4.findViewById(R.id.article_tab);
      this.mallTab.setOnClickListener(new FirstTabClickListener(this));
      this.shelfTab.setOnClickListener(new SecondTabClickListener(this));
      this.articleTab.setOnClickListener(new ThirdTabClickListener(this));
      var4.findViewById(R.id.query_btn).setOnClickListener(new QueryBookClickListener(this));
      this.currentFragment = this.pagerAdapter.getItem(0);
      this.updateTabIndicator(0);
      return var4;
   }

   /**
    * Marks the header tab of page var1 as selected and the other two as not, as the listen tab
    * styles its header tabs.
    */
   void updateTabIndicator(int var1) {
      this.mallTab.setTextColor(var1 == 0 ? 0xff808080 : 0xff333333);
      this.mallTab.setBackgroundResource(var1 == 0 ? R.drawable.left_tab_selected : R.drawable.left_tab_normal);
      this.shelfTab.setTextColor(var1 == 1 ? 0xff808080 : 0xff333333);
      this.shelfTab.setBackgroundColor(var1 == 1 ? 0xffffffff : 0xffb8ebdc);
      this.articleTab.setTextColor(var1 == 2 ? 0xff808080 : 0xff333333);
      this.articleTab.setBackgroundResource(var1 == 2 ? R.drawable.right_tab_selected : R.drawable.right_tab_normal);
   }
}
