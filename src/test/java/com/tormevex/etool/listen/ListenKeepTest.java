package com.tormevex.etool.listen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.evaluate.ListenEvaluateDetailActivity;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.etool.settings.SettingActivity;
import com.tormevex.etool.view.SwipeListView;
import com.tormevex.stub.ListenEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.listen.ListenPlayerTest.openFromLesson;
import static com.tormevex.etool.listen.ListenPlayerTest.text;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the player keeps: favourites, downloads (and the settings' clear cache), and the evaluation detail. */
@RunWith(RobolectricTestRunner.class)
public class ListenKeepTest {
   @Before
   public void setUp() {
      ListenScreens.reset();
   }

   @Test
   public void favouriteFromThePlayerThenRemoveItBySwipe() {
      ListenerBrowserActivity player = openFromLesson(7, "Six Minute English", 0).get();
      assertEquals("收藏", text(player, R.id.favor_btn));
      player.findViewById(R.id.favor_btn).performClick();
      assertEquals("已收藏", text(player, R.id.favor_btn));
      waitFor("the favourite on the server", () -> ListenEndpoints.favourites().equals(Collections.singletonList(14L)));

      player.findViewById(R.id.favor_list_btn).performClick();
      ActivityController<ListenFavorListActivity> shown = Robolectric.buildActivity(ListenFavorListActivity.class,
            nextStarted(player, ListenFavorListActivity.class)).setup();
      ListenFavorListActivity favourites = shown.get();
      SwipeListView list = (SwipeListView) favourites.findViewById(R.id.news_listview);
      assertEquals(1, list.getAdapter().getCount());
      assertTrue(texts(list.getChildAt(0)).startsWith("[Why do we yawn?][06:00]"));
      list.performItemClick(list.getChildAt(0), 0, 0);
      assertEquals("Why do we yawn?", ((ListenArticle) nextStarted(favourites, ListenerBrowserActivity.class).getSerializableExtra("acticle")).getTitle());

      ScreenTests.swipeLeft(list, list.getChildAt(0));
      assertTrue(list.isRightShown());
      list.getChildAt(0).findViewById(R.id.item_right).performClick();
      assertEquals(0, list.getAdapter().getCount());
      assertFalse(ListenDataMan.getListenDataMan().containFavor(player.article));
      waitFor("no favourite on the server", () -> ListenEndpoints.favourites().isEmpty());

      // favoured again, then taken off in the player: the list shown anew has no row left
      player.findViewById(R.id.favor_btn).performClick();
      shown.pause().resume();
      assertEquals(1, list.getAdapter().getCount());
      player.findViewById(R.id.favor_btn).performClick();
      shown.pause().resume();
      assertEquals(0, list.getAdapter().getCount());
   }

   @Test
   public void downloadListRemoveBySwipeAndTheSettingsClearCache() throws Exception {
      ListenFileListActivity lesson = Robolectric.buildActivity(ListenFileListActivity.class,
            new android.content.Intent().putExtra("id", Long.valueOf(7)).putExtra("name", "Six Minute English")).setup().get();
      ListView articles = (ListView) lesson.findViewById(R.id.list_view);
      waitFor("the lesson's articles", () -> articles.getChildCount() == 2);
      // a row of a missing file shown anew for one on disk no longer follows the other's download
      ListenFileListAdapter rows = new ListenFileListAdapter(lesson, Arrays.asList(lesson.mAdapter.getItem(0), lesson.mAdapter.getItem(1)));
      android.view.View row = rows.getView(1, null, articles);
      ListenRulesTest.onDisk(ListenPlayerTest.YAWN);
      rows.getView(0, row, articles);
      DownloadMgr.getDownloadMgr().addDownload(ListenPlayerTest.WALKING);
      DownloadMgr.getDownloadMgr().refreshProgress(ListenPlayerTest.WALKING, 40);
      rows.refreshProgress();
      assertEquals(android.view.View.GONE, row.findViewById(R.id.download_progress).getVisibility());
      com.tormevex.TestSupport.forget(DownloadMgr.class, "downloadMgr");
      FileDownload.removeListenFile(ListenPlayerTest.YAWN);
      articles.getChildAt(0).findViewById(R.id.download_btn).performClick();
      // a mobile network asks first to turn on downloads over it
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("确定打开2G/3G/4G网络下载开关吗？", Shadows.shadowOf(dialog).getTitle().toString());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
      assertEquals("已加入下载队列，请到下载管理中查看", ShadowToast.getTextOfLatestToast());
      File yawn = new File(FileDownload.getFile(ListenPlayerTest.YAWN));
      assertTrue(yawn.getPath().startsWith("/sdcard/tatatimes/duotingyingyu/"));
      waitFor("the audio on disk", yawn::exists);
      waitFor("the download on the server", () -> ListenEndpoints.downloads().equals(Collections.singletonList(14L)));

      lesson.findViewById(R.id.download_list_btn).performClick();
      ListenDownloadListActivity downloads = Robolectric.buildActivity(ListenDownloadListActivity.class,
            nextStarted(lesson, ListenDownloadListActivity.class)).setup().get();
      assertEquals("1篇音频(共0MB)", ((TextView) downloads.findViewById(R.id.info_text)).getText().toString());
      SwipeListView list = (SwipeListView) downloads.findViewById(R.id.news_listview);
      assertTrue(texts(list.getChildAt(1)).startsWith("[Why do we yawn?]"));
      ScreenTests.swipeLeft(list, list.getChildAt(1));
      list.getChildAt(1).findViewById(R.id.item_right).performClick();
      assertFalse(yawn.exists());
      // a deleted file's download is no longer marked as started, so it can be downloaded again
      assertEquals(0, DownloadMgr.getDownloadMgr().getProgress(ListenPlayerTest.YAWN));
      assertEquals("0篇音频(共0MB)", ((TextView) downloads.findViewById(R.id.info_text)).getText().toString());
      assertEquals("当前列表没有内容", ((TextView) downloads.findViewById(R.id.desc)).getText().toString());

      // downloads over mobile are on now: the player's button starts at once
      ListenerBrowserActivity player = openFromLesson(7, "Six Minute English", 1).get();
      player.findViewById(R.id.browser_download_btn).performClick();
      File walking = new File(FileDownload.getFile(ListenPlayerTest.WALKING));
      waitFor("the second audio on disk", walking::exists);
      assertEquals(1, ListenDataMan.getListenDataMan().getDownloadListenSize());

      SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
      settings.findViewById(com.tormevex.etool.AppResources.IdRes.clearCacheBtn).performClick();
      assertFalse(walking.exists());
      assertEquals(0, DownloadMgr.getDownloadMgr().getProgress(ListenPlayerTest.WALKING));
      assertEquals(0, ListenDataMan.getListenDataMan().getDownloadListenSize());
      assertEquals(Arrays.asList(), ListenDataMan.getListenDataMan().listDownloadListen());
   }

   @Test
   public void evaluationDetailShowsTheArticleTogglesItsFavourAndOpensThePlayer() {
      ListenerBrowserActivity player = openFromLesson(7, "Six Minute English", 0).get();
      ListenDataMan.getListenDataMan().saveDownloadListen(player.article);
      player.findViewById(R.id.evaluate_btn).performClick();
      ListenEvaluateDetailActivity detail = Robolectric.buildActivity(ListenEvaluateDetailActivity.class,
            nextStarted(player, ListenEvaluateDetailActivity.class)).setup().get();
      assertEquals("Why do we yawn?", ((TextView) detail.findViewById(R.id.title_view)).getText().toString());
      assertEquals("BBC六分钟英语", ((TextView) detail.findViewById(R.id.article_type_view)).getText().toString());
      assertEquals("06:00", ((TextView) detail.findViewById(R.id.duration_view)).getText().toString());
      assertEquals("60 次下载", ((TextView) detail.findViewById(R.id.count_tv)).getText().toString());
      ListView downloaded = (ListView) detail.findViewById(R.id.article_list_view);
      assertEquals("[Why do we yawn?][BBC六分钟英语][60 次下载]", texts(downloaded.getAdapter().getView(1, null, downloaded)));
      ImageView favour = (ImageView) detail.findViewById(R.id.favor_icon_view);
      assertEquals(R.drawable.icon_check_favor, Shadows.shadowOf(favour.getDrawable()).getCreatedFromResId());

      detail.findViewById(R.id.favor_view).performClick();
      assertTrue(ListenDataMan.getListenDataMan().containFavor(player.article));
      assertEquals(R.drawable.icon_favor, Shadows.shadowOf(favour.getDrawable()).getCreatedFromResId());
      detail.findViewById(R.id.review_view).performClick();
      assertEquals("challage", ShadowToast.getTextOfLatestToast());
      detail.findViewById(R.id.edit_view).performClick();
      assertEquals("Why do we yawn?", ((ListenArticle) nextStarted(detail, ListenerBrowserActivity.class).getSerializableExtra("acticle")).getTitle());
   }
}
