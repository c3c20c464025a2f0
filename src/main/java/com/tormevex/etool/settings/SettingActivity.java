/*
 * Settings screen that wires buttons for clearing the cache, opening the store, sending feedback
 * and logging out, and checks for an app update each time it resumes. The check stores the fetched
 * AppUpdate and refreshes the version label. When NetworkUtil.isUpdateAvailable accepts the
 * server's verCode, it shows an upgrade dialog whose confirm button starts a download tracked in
 * appData.
 */
package com.tormevex.etool.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.AppDData;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.listen.FileDownload;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.market.MarketHelper;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

public class SettingActivity extends EToolActivity {
  private TextView updateInfo;
  private View updateAppBtn, clearCacheBtn;
  /**
   * Latest update record; null until a check succeeds, so the update button does nothing before
   * then.
   */
  AppUpdate appUpdate;
  /**
   * Tracks the current download so that a second request is refused while it is still running.
   */
  private AppDData appData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.setting);

    updateAppBtn = this.findViewById(AppResources.IdRes.updateAppBtn);
    updateInfo = (TextView) this.findViewById(AppResources.IdRes.updateInfo);

    clearCacheBtn = this.findViewById(AppResources.IdRes.clearCacheBtn);
    clearCacheBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Removes the downloaded files and the list of downloads together.
        FileDownload.removeListenFiles();
        ListenDataMan.getListenDataMan().removeAllDownloadListen();
        ToastUtil.show(SettingActivity.this, "已清除");
      }

    });
    updateAppBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (appUpdate != null)
          updateApp(appUpdate);
      }
    });
    this.findViewById(AppResources.IdRes.marketBtn).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        toMarket(v);
      }
    });
    this.findViewById(AppResources.IdRes.feedbackBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toFeedBack(v);
      }
    });
    View logoutBtn = this.findViewById(AppResources.IdRes.logoutBtn);
    logoutBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UserManager.getInstance().clearUser();
        ToastUtil.show("退出成功！");
        finish();
      }
    });
    // the logout entry is only shown to a logged-in user
    if (UserManager.getInstance().getUser() != null) {
      logoutBtn.setVisibility(View.VISIBLE);
    }
  }

  public void toMarket(View v) {
    MarketHelper.openMarket(this);
  }

  public void toFeedBack(View v) {
    SettingsForwardHelper.toFeedToMeActivity(this);
  }

  public void updateAppVersion() {
    AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {

      @Override
      public void onFail(Object key, String errorInfo) {

      }

      @Override
      public void onComplete(Object key, Object data) {
        appUpdate = (AppUpdate) data;
        setUpdateVersionLabel();
        // The label and the dialog both use the record just received; updateApp decides whether
        // the dialog appears.
        updateApp(appUpdate);
      }
    });
  }

  public void toAbout(View v) {
    SettingsForwardHelper.toFeedActivity(this);
  }


  public void setUpdateVersionLabel() {
    if (appUpdate != null) {
      int verCode = appUpdate.getVerCode();
      String ver = appUpdate.getVer();

      // The label shows the server's version name when an update is available and the up-to-date
      // text otherwise; with no record yet it keeps its layout text.
      boolean updateAvailable = NetworkUtil.isUpdateAvailable(verCode, this);

      if (updateAvailable)
        updateInfo.setText("发现新版本" + ver);
      else
        updateInfo.setText("已是最新版本");
    }
  }

  public void updateApp(AppUpdate appUpdate) {
    int verCode = appUpdate.getVerCode();

    if (NetworkUtil.isUpdateAvailable(verCode, this)) {
      showUpdateNormalDia(appUpdate);
    }
  }

  private void showUpdateNormalDia(final AppUpdate appUpdate) {
    // The title joins the update title and verCode after the prefix, so title "EDict" with verCode
    // 12 gives "EDict 12". The remark becomes the dialog body.
    DialogUtils.show("发现新版本：" + appUpdate.getTitle() + " " + appUpdate.getVerCode(),
    appUpdate.getRemark(), "升级", "取消",
    SettingActivity.this, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        downloadApp(appUpdate.getTitle() + " " + appUpdate.getVerCode());
      }
    });
  }

  public void downloadApp(String updateInfo) {
    // A download still in progress blocks a new one; a finished or absent one lets a new AppDData
    // replace it.
    if (appData != null && appData.isDownloading()) {
      ToastUtil.show(this, "已在下载了，请稍后!");
    } else {
      String desc = "未命名";
      if (UserConfig.APP_NAME != null)
        desc = UserConfig.APP_NAME;
      // The download URL comes from the stored appUpdate record; the configured app name, or a
      // fallback label when it is unset, describes the download.
      appData = new AppDData(appUpdate.getUrl(), desc);
      AppDownload appDownload = new AppDownload(this, appData);
      appDownload.startDownload();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so each return to this screen fetches again and may show the dialog
    // again while a newer version exists.
    updateAppVersion();
  }

}
