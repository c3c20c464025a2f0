package com.tormevex.tushu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.ad.AdManager;
import com.tormevex.etool.baike.BaikeIndexFragment;
import com.tormevex.etool.listen.AppDData;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.listen.ListenTabFragment;
import com.tormevex.etool.radio.RadioTabFragment;
import com.tormevex.etool.read.ReadIndexFragment;
import com.tormevex.etool.settings.AppUpdate;
import com.tormevex.etool.settings.AppUpdateDataMan;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the top-level pages under a tab bar, one tab a page; a page is made when its tab
 * is first shown and kept while another is shown.
 */
public class Tabhome extends FragmentActivity implements View.OnClickListener {
   /**
    * One page per tab, in the tab bar's child order; showTab uses the same index for a page and
    * for its tab.
    */
   List<Fragment> pages;
   /**
    * -1 until the first showTab, so the first call has no page to hide.
    */
   int current = -1;
   AppUpdate appUpdate;
   private ViewGroup tabBar;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.tabhome);
      List<Fragment> pages = new ArrayList<Fragment>();
      pages.add(new BookTabFragment()); // book tab
      pages.add(new ListenTabFragment()); // listen tab
      pages.add(new RadioTabFragment()); // radio tab
      pages.add(new ReadIndexFragment()); // read tab
      pages.add(new BaikeIndexFragment()); // baike tab
      pages.add(new SettingsFragment()); // me tab
      this.pages = pages;
      this.tabBar = (ViewGroup)this.findViewById(R.id.tab_bar);
      // Each child opens the page at its own position, so the bar may hold no more children than
      // there are pages.
      for(int i = 0; i < this.tabBar.getChildCount(); ++i) {
         this.tabBar.getChildAt(i).setOnClickListener(this);
      }
      // Opens the tab asked for by TushuForwardHelper.toHomeActivity; a plain launch opens tab 0,
      // the book tab.
      this.showTab(this.getIntent().getIntExtra(TushuForwardHelper.EXTRA_TAB, 0));
      if(!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
         AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new AppUpdateListener(this));
      }
      AdManager.getInstance().loadConfig(AdManager.PREF_AD_POSITION_IDS, null);
   }

   /**
    * Offers a newer version at most once a day.
    */
   void onUpdateChecked(AppUpdate update) {
      // Today is marked before the dialog shows, so later launches that day skip the check.
      if(NetworkUtil.isUpdateAvailable(update.getVerCode(), this)) {
         AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
         DialogUtils.show("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", "取消", this, new UpdateClickListener(this, update));
      }
   }

   void downloadApk(String title) {
      // Downloads from appUpdate's URL; a null appUpdate throws here.
      new AppDownload(this, new AppDData(this.appUpdate.getUrl(), title)).startDownload();
   }

   public void onClick(View view) {
      this.showTab(this.tabBar.indexOfChild(view));
   }

   void showTab(int index) {
      // A page is added once, tagged "tab" + its index, then only hidden and shown, so its state
      // survives tab switches.
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      if(this.current >= 0) {
         transaction.hide(this.pages.get(this.current));
      }
      Fragment page = this.pages.get(index);
      if(page.isAdded()) {
         transaction.show(page);
      } else {
         transaction.add(R.id.home_content, page, "tab" + index);
      }
      transaction.commit();
      this.current = index;
      this.selectTab(index);
   }

   /**
    * Every child of the bar is cast to TextView; only the one at index stays selected.
    */
   void selectTab(int index) {
      for(int i = 0; i < this.tabBar.getChildCount(); ++i) {
         TextView tab = (TextView)this.tabBar.getChildAt(i);
         tab.setSelected(i == index);
      }
   }
}
