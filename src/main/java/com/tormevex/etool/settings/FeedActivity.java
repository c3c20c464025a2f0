/*
 * Fills the about screen with the configured app name, logo text and logo image and with the
 * installed version name. Any value that is not configured leaves that view as the layout defines
 * it.
 */
package com.tormevex.etool.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.login.UserConfig;

public class FeedActivity extends EToolActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.feed);

    TextView logoTextView = (TextView) findViewById(AppResources.IdRes.logoText);
    TextView versionTv = (TextView) findViewById(AppResources.IdRes.versionText);
    TextView nameTv = (TextView) findViewById(AppResources.IdRes.appName);
    ImageView logoView = (ImageView) findViewById(AppResources.IdRes.logoImage);

    // Each config value is applied only when set; null text and a zero resource id both mean not
    // configured.
    if (UserConfig.APP_NAME != null)
      nameTv.setText(UserConfig.APP_NAME);

    String versionName = getVersionName(this);
    if (versionName != null)
      versionTv.setText(versionName);

    if (UserConfig.APP_LOGO_TEXT != null)
      logoTextView.setText(UserConfig.APP_LOGO_TEXT);

    // The logo is set as the view's background drawable, not as its image content.
    if (UserConfig.APP_LOGO_RES != 0)
      logoView.setBackgroundResource(UserConfig.APP_LOGO_RES);

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * get App versionName
   */
  public String getVersionName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    // Starts as an empty string so a package that cannot be found returns "" rather than null;
    // flag 0 asks for no extra package details.
    String versionName = "";
    try {
      String packageName = context.getPackageName();
      packageInfo = packageManager.getPackageInfo(packageName, 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return versionName;
  }
}
