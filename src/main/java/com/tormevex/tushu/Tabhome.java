package com.tormevex.tushu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.listen.AppDData;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.listen.ListenTabFragment;
import com.tormevex.etool.settings.AppUpdate;
import com.tormevex.etool.settings.AppUpdateDataMan;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a pager of the top-level pages under a tab bar, one tab a page.
 */
public class Tabhome extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
   ViewPager pager;
   AppUpdate appUpdate;
   private ViewGroup tabBar;

   protected void onCreate(Bundle var1) {
      super.onCreate(var1);
      this.setContentView(R.layout.tabhome);
      List<Fragment> var2 = new ArrayList<Fragment>();
      var2.add(new Fragment()); // book tab
      var2.add(new ListenTabFragment()); // listen tab
      var2.add(new Fragment()); // radio tab
      var2.add(new Fragment()); // read tab
      var2.add(new Fragment()); // baike tab
      var2.add(new Fragment()); // me tab
      this.pager = (ViewPager)this.findViewById(R.id.home_pager);
      this.pager.setOffscreenPageLimit(var2.size());
      this.pager.setAdapter(new FragmentTabAdapter(this.getSupportFragmentManager(), var2));
      this.pager.setOnPageChangeListener(this);
      this.tabBar = (ViewGroup)this.findViewById(R.id.tab_bar);
      for(int var3 = 0; var3 < this.tabBar.getChildCount(); ++var3) {
         this.tabBar.getChildAt(var3).setOnClickListener(this);
      }
      int var4 = this.getIntent().getIntExtra(TushuForwardHelper.EXTRA_TAB, 0);
      this.pager.setCurrentItem(var4);
      this.selectTab(var4);
      if(!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
         AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new AppUpdateListener(this));
      }
   }

   /**
    * Offers a newer version at most once a day.
    */
   void onUpdateChecked(AppUpdate var1) {
      if(NetworkUtil.isUpdateAvailable(var1.getVerCode(), this)) {
         AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
         DialogUtils.show("发现新版本：" + var1.getTitle() + " " + var1.getVerCode(), var1.getRemark(), "升级", "取消", this, new UpdateClickListener(this, var1));
      }
   }

   void downloadApk(String var1) {
      new AppDownload(this, new AppDData(this.appUpdate.getUrl(), var1)).startDownload();
   }

   public void onClick(View var1) {
      this.pager.setCurrentItem(this.tabBar.indexOfChild(var1));
   }

   void selectTab(int var1) {
      for(int var2 = 0; var2 < this.tabBar.getChildCount(); ++var2) {
         TextView var3 = (TextView)this.tabBar.getChildAt(var2);
         var3.setSelected(var2 == var1);
      }
   }

   public void onPageSelected(int var1) {
      this.selectTab(var1);
   }

   public void onPageScrolled(int var1, float var2, int var3) {
   }

   public void onPageScrollStateChanged(int var1) {
   }
}
