package com.tormevex.etool.listen;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the listen jobs rest on: the play-mode order, the download state, the cache keys, offline play. */
@RunWith(RobolectricTestRunner.class)
public class ListenRulesTest {
   @Before
   public void setUp() {
      ListenScreens.reset();
   }

   static ListenArticle article(long id, long menuId) {
      ListenArticle a = new ListenArticle();
      a.setId(id);
      a.setMenuId(menuId);
      a.setTitle("article " + id);
      a.setMp3path("http://listen.example/mp3/" + id + ".mp3");
      return a;
   }

   @Test
   public void playModesStepThroughTheListByIdAndTheModeCycles() {
      List<ListenArticle> all = Arrays.asList(article(11, 5), article(12, 5), article(13, 5));
      ListenArticle cur = article(13, 5);
      ListenDataMan data = ListenDataMan.getListenDataMan();

      assertEquals(0, data.getPlayModel());
      assertEquals(Long.valueOf(13), data.getCurrentPlayModel(cur, all).next().getId());
      assertEquals(Long.valueOf(13), data.getCurrentPlayModel(cur, all).prev().getId());

      assertEquals(1, data.changePlayModelAndTip());
      assertEquals("切换到列表循环模式", ShadowToast.getTextOfLatestToast());
      assertEquals(Long.valueOf(11), data.getCurrentPlayModel(cur, all).next().getId());
      assertEquals(Long.valueOf(12), data.getCurrentPlayModel(cur, all).prev().getId());
      assertEquals(Long.valueOf(13), data.getCurrentPlayModel(article(11, 5), all).prev().getId());
      // no playlist yet: in a list mode the player's previous and next give nothing
      ListenMgr.listenArticle = cur;
      assertNull(ListenMgr.playNext());

      assertEquals(2, data.changePlayModelAndTip());
      Set<Long> picked = new HashSet<>();
      for (int i = 0; i < 60; i++) picked.add(data.getCurrentPlayModel(cur, all).next().getId());
      assertEquals(new HashSet<>(Arrays.asList(11L, 12L, 13L)), picked);

      assertEquals(0, data.changePlayModelAndTip());
      assertEquals("切换到单曲循环模式", ShadowToast.getTextOfLatestToast());
      SuperDataMan.savePref("listen_article_playmodel", 5);
      assertEquals(Long.valueOf(13), data.getCurrentPlayModel(cur, all).next().getId());
      assertEquals(0, data.changePlayModelAndTip());
   }

   @Test
   public void aDownloadIsRecordedFirstAndItsProgressEndsAtAHundred() throws Exception {
      DownloadMgr mgr = DownloadMgr.getDownloadMgr();
      String url = "http://listen.example/mp3/16.mp3";
      assertEquals(0, mgr.getProgress(url));
      mgr.addDownload(url);
      mgr.refreshProgress(url, 40);
      assertEquals(40, mgr.getProgress(url));
      mgr.stopDownload(url);
      assertEquals(100, mgr.getProgress(url));

      // without a network the article is still recorded as a download
      Context context = RuntimeEnvironment.getApplication();
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      Shadows.shadowOf(cm).setActiveNetworkInfo(null);
      ListenArticle essay = article(16, 8);
      DownloadUtils.download(essay, context);
      assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
      assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(essay));
      assertFalse(FileDownload.isExistFile(essay.getMp3path()));

      // a file already on disk is not fetched again
      ListenDataMan.getListenDataMan().removeAllDownloadListen();
      onDisk(essay.getMp3path());
      DownloadUtils.download(essay, context);
      assertEquals("已下载，无须重新下载", ShadowToast.getTextOfLatestToast());
      assertEquals(Arrays.asList(16L), ids(ListenDataMan.getListenDataMan().listDownloadListen()));
   }

   @Test
   public void aDownloadCompletesOnceWithItsFileAndAMissingOneIsNotLeftAsStarted() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      List<Boolean> completions = new ArrayList<>();
      AppDData yawn = new AppDData(ListenPlayerTest.YAWN, "Why do we yawn?");
      yawn.setFileName(ListenPlayerTest.YAWN);
      FileDownload download = new FileDownload(context, yawn);
      download.setDownloadListener(() -> completions.add(FileDownload.isExistFile(ListenPlayerTest.YAWN)));
      download.startDownload();
      waitFor("the audio on disk", () -> FileDownload.isExistFile(ListenPlayerTest.YAWN) && !completions.isEmpty());
      Thread.sleep(300);
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      assertEquals(Arrays.asList(true), completions);

      String missing = "http://listen.example/none/16.mp3";
      AppDData none = new AppDData(missing, "none");
      none.setFileName(missing);
      FileDownload failed = new FileDownload(context, none);
      failed.setDownloadListener(() -> completions.add(false));
      failed.startDownload();
      waitFor("the missing audio's answer", () -> completions.size() == 2);
      assertFalse(DownloadMgr.getDownloadMgr().isDownloaded(missing));
   }

   static void onDisk(String url) throws Exception {
      new File(FileDownload.BASE_PATH).mkdirs();
      try (FileOutputStream out = new FileOutputStream(FileDownload.getFile(url))) {
         out.write(new byte[1000]);
      }
   }

   static List<Long> ids(List<ListenArticle> articles) {
      List<Long> ids = new ArrayList<>();
      for (ListenArticle a : articles) ids.add(a.getId());
      return ids;
   }

   @Test
   public void detailsMenusAndTheLastArticleAreKeptUnderTheirKeys() {
      List<Object> got = new ArrayList<>();
      HttpModuleHandleListener listener = new HttpModuleHandleListener() {
         public void onComplete(Object url, Object value) {
            got.add(value);
         }

         public void onFail(Object url, String msg) {
            got.add(msg);
         }
      };
      ListenDataMan data = ListenDataMan.getListenDataMan();
      data.listArticle(11L, listener);
      waitFor("the detail", () -> got.size() == 1);
      String text = "Bees use the sun and the smell of flowers to find food.\nThey tell other bees the way with a dance.";
      assertEquals(text, ((ListenArticle) got.get(0)).getContent());
      assertEquals(text, data.getCacheListenArticle(11L).getContent());
      assertTrue(SuperDataMan.getPref("listen_article_cache_11", "").contains("find food."));
      // served from the cache at once
      data.listArticle(11L, listener);
      assertEquals(2, got.size());

      data.listArticleByMenu(5L, listener);
      waitFor("the lesson", () -> got.size() == 3);
      assertEquals(Arrays.asList(11L, 12L), ids(data.loadCacheByMenu("5")));

      data.saveLastListenArticle(article(12, 5));
      assertEquals(Long.valueOf(12), data.getLastListenArticle().getId());
      assertEquals("listen", SuperDataMan.getPref("recent_player", ""));
   }

   @Test
   public void offlineOnlyADownloadedArticlePlaysAndItResumesAtTheKeptPosition() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      Shadows.shadowOf(cm).setActiveNetworkInfo(null);
      ListenArticle kept = article(14, 7);
      onDisk(kept.getMp3path());
      ListenDataMan.getListenDataMan().saveDownloadListen(kept);
      SuperDataMan.savePref("CurrentPosition", 4000);
      ListenMgr.startPlay(context, kept);
      assertTrue(ListenerBrowserActivity.isLocal);
      ListenScreens.runStartedServices();
      assertTrue(ListenMgr.isPlaying());
      assertEquals(4000, ListenMgr.getPlayPosition());

      // another article, not downloaded: nothing starts
      ListenArticle notKept = article(15, 7);
      ListenMgr.startPlay(context, notKept);
      assertFalse(ListenerBrowserActivity.isLocal);
      assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
   }
}
