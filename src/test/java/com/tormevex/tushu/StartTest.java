package com.tormevex.tushu;

import android.app.Activity;
import android.view.ViewGroup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tormevex.TestSupport;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.AppDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
   @Test
   public void splashHandsOnToHomeWhoseTabsSwitchPages() {
      // Runs from the splash through to home, where tab 0 starts selected.
      Activity home = AppLaunch.launchToHome();
      assertTrue(home instanceof Tabhome);
      ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_bar);
      assertTrue(tabs.getChildAt(0).isSelected());
      // Clicking tab 5 should show page 5, hide page 0 and select that tab once the looper has
      // run.
      tabs.getChildAt(5).performClick();
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      assertTrue(((Tabhome) home).pages.get(5).isVisible());
      assertTrue(((Tabhome) home).pages.get(0).isHidden());
      assertTrue(tabs.getChildAt(5).isSelected());
   }

   @Test
   public void homeOffersTheUpdateOnceADayAndDownloadsIt() throws Exception {
      TestSupport.startServer();
      Tabhome home = Robolectric.setupActivity(Tabhome.class);
      TestSupport.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("发现新版本：" + home.appUpdate.getTitle() + " 2", Shadows.shadowOf(dialog).getTitle().toString());
      File apk = new File(AppDownload.APK_PATH, home.appUpdate.getTitle() + " 2.apk");
      // The file is deleted first, so finding it afterwards proves this click downloaded it.
      apk.delete();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      TestSupport.waitFor("the apk on disk", apk::exists);

      // A second home on the same day must not offer the update again. The sleep and idle give it
      // time to try, and the day is kept under config_update_today.
      ShadowAlertDialog.reset();
      Robolectric.setupActivity(Tabhome.class);
      Thread.sleep(500);
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      assertEquals(com.tormevex.etool.util.DateUtils.formatDate(System.currentTimeMillis()), SuperDataMan.getPref("config_update_today", ""));
   }
}
