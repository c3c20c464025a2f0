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
   List<Fragment> pages;
   int current = -1;
   AppUpdate appUpdate;
   private ViewGroup tabBar;

   protected void onCreate(Bundle var1) {
      super.onCreate(var1);
      this.setContentView(R.layout.tabhome);
      List<Fragment> var2 = new ArrayList<Fragment>();
      var2.add(new BookTabFragment()); // book tab
      var2.add(new ListenTabFragment()); // listen tab
      var2.add(new RadioTabFragment()); // radio tab
      var2.add(new ReadIndexFragment()); // read tab
      var2.add(new BaikeIndexFragment()); // baike tab
      var2.add(new SettingsFragment()); // me tab
      this.pages = var2;
      this.tabBar = (ViewGroup)this.findViewById(R.id.tab_bar);
      for(int var3 = 0; var3 < this.tabBar.getChildCount(); ++var3) {
         this.tabBar.getChildAt(var3).setOnClickListener(this);
      }
      this.showTab(this.getIntent().getIntExtra(TushuForwardHelper.EXTRA_TAB, 0));
      if(!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
         AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new AppUpdateListener(this));
      }
      AdManager.getInstance().loadConfig(AdManager.PREF_AD_POSITION_IDS, null);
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
      this.showTab(this.tabBar.indexOfChild(var1));
   }

   void showTab(int var1) {
      FragmentTransaction var2 = this.getSupportFragmentManager().beginTransaction();
      if(this.current >= 0) {
         var2.hide(this.pages.get(this.current));
      }
      Fragment var3 = this.pages.get(var1);
      if(var3.isAdded()) {
         var2.show(var3);
      } else {
         var2.add(R.id.home_content, var3, "tab" + var1);
      }
      var2.commit();
      this.current = var1;
      this.selectTab(var1);
   }

   void selectTab(int var1) {
      for(int var2 = 0; var2 < this.tabBar.getChildCount(); ++var2) {
         TextView var3 = (TextView)this.tabBar.getChildAt(var2);
         var3.setSelected(var2 == var1);
      }
   }
}
