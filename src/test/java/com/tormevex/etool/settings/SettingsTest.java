package com.tormevex.etool.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.stub.AppEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
   @Before
   public void setUp() {
      // Every settings screen talks to the stub server as soon as it is created.
      startServer();
   }

   /**
    * The update check answers asynchronously, so the dialog appears only after the server replies.
    */
   static AlertDialog waitForUpdateDialog() {
      waitFor("the new version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   @Test
   public void settingsOffersTheNewVersionAndUpgradeDownloadsIt() {
      SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
      AlertDialog dialog = waitForUpdateDialog();
      assertTrue(Shadows.shadowOf(dialog).getTitle().toString().startsWith("发现新版本："));
      assertEquals("发现新版本1.1", ((TextView) settings.findViewById(AppResources.IdRes.updateInfo)).getText().toString());
      // The file is deleted first, so its existence afterwards proves the download wrote it.
      File apk = new File(com.tormevex.etool.listen.AppDownload.APK_PATH, "图书英语.apk");
      apk.delete();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      waitFor("the apk on disk", apk::exists);
      // After the download the app starts a VIEW intent to install the file.
      waitFor("the install intent", () -> {
         Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
         return next != null && Intent.ACTION_VIEW.equals(next.getAction());
      });
      assertTrue(apk.length() > 0);
   }

   @Test
   public void clearCacheMarketAndFeedbackButtons() {
      SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
      settings.findViewById(AppResources.IdRes.clearCacheBtn).performClick();
      assertEquals("已清除", ShadowToast.getTextOfLatestToast());
      settings.findViewById(AppResources.IdRes.marketBtn).performClick();
      assertEquals("market", Shadows.shadowOf(settings).getNextStartedActivity().getData().getScheme());
      settings.findViewById(AppResources.IdRes.feedbackBtn).performClick();
      assertEquals(FeedToMeActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
   }

   @Test
   public void logoutIsShownOnlyWhenSignedInAndSignsOut() {
      // The logout button's visibility is fixed when the screen is created. A new screen is built
      // after signing in to see it shown.
      View logout = Robolectric.setupActivity(SettingActivity.class).findViewById(AppResources.IdRes.logoutBtn);
      assertEquals(View.GONE, logout.getVisibility());
      User user = new User();
      user.setOpenId("wx-1");
      UserManager.getInstance().saveUser(user);
      SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
      logout = settings.findViewById(AppResources.IdRes.logoutBtn);
      assertEquals(View.VISIBLE, logout.getVisibility());
      logout.performClick();
      assertEquals(null, UserManager.getInstance().getUser());
      assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
      assertTrue(settings.isFinishing());
   }

   @Test
   public void aboutShowsNameVersionAndLogoText() {
      FeedActivity about = Robolectric.setupActivity(FeedActivity.class);
      assertEquals("图书英语", ((TextView) about.findViewById(AppResources.IdRes.appName)).getText().toString());
      assertEquals("1.0", ((TextView) about.findViewById(AppResources.IdRes.versionText)).getText().toString());
      assertTrue(((TextView) about.findViewById(AppResources.IdRes.logoText)).getText().length() > 0);
   }

   @Test
   public void feedbackNeedsASuggestionThenReachesTheServer() {
      FeedToMeActivity feedback = Robolectric.setupActivity(FeedToMeActivity.class);
      // With an empty suggestion nothing is sent, only a toast.
      feedback.findViewById(AppResources.IdRes.sendBtn).performClick();
      assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
      ((EditText) feedback.findViewById(AppResources.IdRes.feedbackEdit)).setText("more books, 请");
      ((EditText) feedback.findViewById(AppResources.IdRes.contactEdit)).setText("me@example.com");
      feedback.findViewById(AppResources.IdRes.sendBtn).performClick();
      waitFor("the thanks", feedback::isFinishing);
      assertEquals("感谢反馈!", ShadowToast.getTextOfLatestToast());
      // The server receives "baike-", the suggestion, "--", then the contact.
      assertTrue(AppEndpoints.feedbacks().contains("baike-more books, 请--me@example.com"));
   }
}
