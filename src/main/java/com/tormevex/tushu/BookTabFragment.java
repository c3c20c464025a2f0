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

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.book_tab_fragment, container, false);
      List<Fragment> pages = new ArrayList<Fragment>();
      pages.add(new BookMallFragment());
      pages.add(new MyBookFragment());
      pages.add(new ReadCategoryFragment());
      this.pagerAdapter = new FragmentTabAdapter(this.getActivity().getSupportFragmentManager(), pages);
      this.viewPager = (ViewPager)view.findViewById(R.id.book_pager);
      this.viewPager.setOffscreenPageLimit(pages.size());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
      this.mallTab = (TextView)view.findViewById(R.id.mall_tab);
      this.shelfTab = (TextView)view.findViewById(R.id.shelf_tab);
      this.articleTab = (TextView)view.findViewById(R.id.article_tab);
      this.mallTab.setOnClickListener(new FirstTabClickListener(this));
      this.shelfTab.setOnClickListener(new SecondTabClickListener(this));
      this.articleTab.setOnClickListener(new ThirdTabClickListener(this));
      view.findViewById(R.id.query_btn).setOnClickListener(new QueryBookClickListener(this));
      this.currentFragment = this.pagerAdapter.getItem(0);
      this.updateTabIndicator(0);
      return view;
   }

   /**
    * Marks the header tab of page position as selected and the other two as not, as the listen tab
    * styles its header tabs.
    */
   void updateTabIndicator(int position) {
      this.mallTab.setTextColor(position == 0 ? 0xff808080 : 0xff333333);
      this.mallTab.setBackgroundResource(position == 0 ? R.drawable.left_tab_selected : R.drawable.left_tab_normal);
      this.shelfTab.setTextColor(position == 1 ? 0xff808080 : 0xff333333);
      this.shelfTab.setBackgroundColor(position == 1 ? 0xffffffff : 0xffb8ebdc);
      this.articleTab.setTextColor(position == 2 ? 0xff808080 : 0xff333333);
      this.articleTab.setBackgroundResource(position == 2 ? R.drawable.right_tab_selected : R.drawable.right_tab_normal);
   }
}
