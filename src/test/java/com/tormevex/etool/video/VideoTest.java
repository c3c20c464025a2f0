package com.tormevex.etool.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.baike.BaikeTest;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.stub.BaikeEndpoints;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The inline player of the encyclopedia's video rows, the fullscreen player and the play statistics. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
   /**
    * The video URL the stub encyclopedia serves for item 202; the fullscreen player only accepts
    * registered URLs like this one.
    */
   static final String VIDEO = "http://ebaike.example/video/202.mp4";

   @Before
   public void setUp() {
      // Fresh encyclopedia singletons and an empty stats list, so reports from one test never
      // satisfy another's wait.
      TestSupport.forget(com.tormevex.etool.baike.BaikeManager.class, "instance");
      TestSupport.forget(com.tormevex.etool.baike.BaikeDataMan.class, "instance");
      BaikeEndpoints.videoStats().clear();
   }

   /** The player of the index's video row scrolled to the top, its surface made as the window would make it. */
   static MediaView inlinePlayer(Tabhome home) {
      // Scrolls the item after the header to the top, so child 0 is the video row.
      ListView list = BaikeTest.firstPage(home);
      list.setSelection(list.getHeaderViewsCount() + 1);
      ShadowLooper.idleMainLooper();
      MediaView player = (MediaView) list.getChildAt(0).findViewById(AppResources.IdRes.ad_title);
      createSurface(player);
      return player;
   }

   /**
    * Robolectric never creates the surface itself, so the registered callbacks are called as the
    * window would. They are copied to an array first, so a callback that adds or removes callbacks
    * cannot disturb the loop.
    */
   static void createSurface(MediaView player) {
      ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(player.videoView).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
         callback.surfaceCreated(holder);
      }
   }

   /**
    * Without this the network is not wifi, and play asks for confirmation first.
    */
   static void useWifi() {
      ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
      Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
   }

   /**
    * Reports are added from the server's thread, so the list is read under its own lock. Returns
    * the first report of the given action.
    */
   static Map<String, String> stat(String actionType) {
      waitFor("the " + actionType + " report", () -> {
         synchronized (BaikeEndpoints.videoStats()) {
            for (Map<String, String> e : BaikeEndpoints.videoStats()) if (actionType.equals(e.get("actionType"))) return true;
         }
         return false;
      });
      synchronized (BaikeEndpoints.videoStats()) {
         for (Map<String, String> e : BaikeEndpoints.videoStats()) if (actionType.equals(e.get("actionType"))) return e;
      }
      return null;
   }

   static void play(MediaView player) {
      player.playButton.performClick();
      waitFor("the video to play", () -> player.videoView.isPlaying());
   }

   @Test
   public void onMobileDataThePlayerAsksFirstThenPlaysAndReportsTheStart() {
      MediaView player = inlinePlayer(ScreenTests.home(BaikeTest.BAIKE_TAB));
      assertEquals(View.VISIBLE, player.coverImage.getVisibility());
      player.playButton.performClick();
      // Off wifi, play shows a confirmation dialog; cancelling leaves the video stopped and the
      // play button visible.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("播放提示", Shadows.shadowOf(dialog).getTitle().toString());
      assertEquals("当前为非wifi联网，你是否要继续播放？", Shadows.shadowOf(dialog).getMessage().toString());
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      ShadowLooper.idleMainLooper();
      assertFalse(player.videoView.isPlaying());
      assertEquals(View.VISIBLE, player.playButton.getVisibility());

      player.playButton.performClick();
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      waitFor("the video to play", () -> player.videoView.isPlaying());
      assertEquals(View.GONE, player.coverImage.getVisibility());
      assertEquals(View.GONE, player.playButton.getVisibility());
      // The default media is 60000ms long, shown as "01:00" and reported as dura.
      assertEquals("01:00", player.positionText.getText().toString());
      Map<String, String> start = stat("video_play_start");
      assertEquals("3", start.get("type"));
      assertEquals("202", start.get("id"));
      assertEquals("How Volcanoes Form", start.get("title"));
      assertEquals(VIDEO, start.get("videoUrl"));
      assertEquals("0", start.get("full"));
      assertEquals("60000", start.get("dura"));
      assertEquals("ANDROID", start.get("os"));
   }

   @Test
   public void onWifiItPlaysAtOnceAndATapShowsTheControls() {
      useWifi();
      MediaView player = inlinePlayer(ScreenTests.home(BaikeTest.BAIKE_TAB));
      // The home screen's update notice is cleared here, so the later null check proves play asked
      // nothing on wifi.
      ShadowAlertDialog.reset(); // the home screen's own update notice
      play(player);
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      assertEquals(View.INVISIBLE, player.bottomBar.getVisibility());
      player.videoView.performClick();
      assertEquals(View.VISIBLE, player.bottomBar.getVisibility());
      player.playPauseButton.performClick();
      assertFalse(player.videoView.isPlaying());
      player.playPauseButton.performClick();
      assertTrue(player.videoView.isPlaying());
   }

   @Test
   public void fullscreenPlaysARegisteredVideoAndClosesAtOnceForAnUnknownOne() {
      useWifi();
      Tabhome home = ScreenTests.home(BaikeTest.BAIKE_TAB);
      MediaView player = inlinePlayer(home);
      play(player);
      // Tapping the video first shows the controls, so the fullscreen control can be clicked.
      player.videoView.performClick();
      player.findViewById(3).performClick();
      assertFalse(player.videoView.isPlaying());
      Intent intent = nextStarted(home, YouDaoVideoActivity.class);
      assertEquals(VIDEO, intent.getStringExtra("videourl"));

      YouDaoVideoActivity fullscreen = Robolectric.buildActivity(YouDaoVideoActivity.class, intent).setup().get();
      assertFalse(fullscreen.isFinishing());
      MediaView big = (MediaView) ((android.view.ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0);
      // The fullscreen screen finds the same registered item by URL; an unknown URL makes it
      // finish at once.
      assertSame(player.videoItem, big.videoItem);
      createSurface(big);
      waitFor("the fullscreen video to play", () -> big.videoView.isPlaying());
      // Inline starts report full "0" and fullscreen starts "1"; latestFull reads the newest start
      // report.
      waitFor("the fullscreen start report", () -> "1".equals(latestFull()));
      big.findViewById(3).performClick();
      assertTrue(fullscreen.isFinishing());

      Intent unknown = new Intent(home, YouDaoVideoActivity.class).putExtra("videourl", "http://ebaike.example/video/999.mp4");
      assertTrue(Robolectric.buildActivity(YouDaoVideoActivity.class, unknown).setup().get().isFinishing());
   }

   @Test
   public void aPlaybackErrorShowsThePlayButtonAgainAndIsReported() {
      useWifi();
      // Five-second media with an error scheduled at one second; idling two seconds passes it.
      ShadowMediaPlayer.setMediaInfoProvider(source -> {
         ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
         info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
         return info;
      });
      MediaView player = inlinePlayer(ScreenTests.home(BaikeTest.BAIKE_TAB));
      play(player);
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      Map<String, String> error = stat("video_play_error");
      assertEquals("6", error.get("type"));
      assertEquals("202", error.get("id"));
      assertFalse(player.videoView.isPlaying());
      assertEquals(View.VISIBLE, player.playButton.getVisibility());
   }

   /**
    * Loops over all start reports, so the last one wins.
    */
   static String latestFull() {
      synchronized (BaikeEndpoints.videoStats()) {
         String full = null;
         for (Map<String, String> e : BaikeEndpoints.videoStats()) if ("video_play_start".equals(e.get("actionType"))) full = e.get("full");
         return full;
      }
   }

   @Test
   public void theEndAndAStopWhileLeavingTheRowAreReported() {
      useWifi();
      Tabhome home = ScreenTests.home(BaikeTest.BAIKE_TAB);
      MediaView player = inlinePlayer(home);
      play(player);
      // Idling 61 seconds runs past the 60-second media to its end.
      ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
      assertEquals("60000", stat("video_play_end").get("dura"));
      assertFalse(player.videoView.isPlaying());
      assertEquals(View.VISIBLE, player.playButton.getVisibility());

      play(player);
      // Two seconds of play, then opening the row's detail stops the video and reports at least
      // 2000ms played.
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      ((View) player.getParent().getParent()).performClick();
      nextStarted(home, BaikeDetailActivity.class);
      Map<String, String> stop = stat("video_play_stop");
      assertEquals("202", stop.get("id"));
      assertTrue(Integer.parseInt(stop.get("pd")) >= 2000);
      assertEquals(View.GONE, player.videoView.getVisibility());
      assertEquals(View.VISIBLE, player.coverImage.getVisibility());
   }

   @Test
   public void statsGoOverHttpsWithTheHandlerAsItsOwnParameter() throws Exception {
      // A new reporter has no context, so the application is set by reflection before building the
      // URL.
      StatsReporter reporter = new StatsReporter();
      Field context = StatsReporter.class.getDeclaredField("context");
      context.setAccessible(true);
      context.set(reporter, RuntimeEnvironment.getApplication());
      Uri url = Uri.parse(reporter.new UrlBuilder().buildUrl());
      assertEquals("https", url.getScheme());
      assertEquals("UKeepHandler", url.getQueryParameter("h"));
      assertEquals("ANDROID", url.getQueryParameter("os"));
   }

   @Test
   public void aTickQueuedBeforeTheTrackerStopsDoesNothing() {
      WeakHashMap<View, VideoAdAction> views = new WeakHashMap<View, VideoAdAction>();
      View row = new View(RuntimeEnvironment.getApplication());
      views.put(row, null);
      VisibilityTracker tracker = new VisibilityTracker(views, new MediaViewStateListener(null));
      tracker.handler.sendEmptyMessage(0);
      tracker.stop();
      ShadowLooper.idleMainLooper();
      assertNull(VisibilityTracker.visibilityStates.get(row));
   }

   /**
    * The player's id 7 matches the media layout id in the config, so the binder finds it. Only a
    * weak reference is returned, so nothing in the test keeps the row alive.
    */
   static WeakReference<View> boundRow(VideoAdViewBinder binder, GridConfig config) {
      FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
      MediaView player = new MediaView(RuntimeEnvironment.getApplication());
      player.setId(7);
      row.addView(player);
      binder.bindFields(row, config, new VideoAdViewModel(new VideoAdData(VIDEO, null, "How Volcanoes Form", 202L, "")));
      assertTrue(VideoAdViewBinder.mediaViewsByView.containsKey(row));
      return new WeakReference<View>(row);
   }

   @Test
   public void aRowTheListDropsIsLetGo() throws InterruptedException {
      GridConfig config = new GridConfig.Builder(0).setMediaLayoutId(7).build();
      WeakReference<View> row = boundRow(new VideoAdViewBinder(config), config);
      // Garbage collection is only requested, so it is retried up to 50 times, 20ms apart. The
      // binder's map must not keep a dropped row reachable.
      for (int i = 0; i < 50 && row.get() != null; i++) {
         System.gc();
         Thread.sleep(20);
      }
      assertNull(row.get());
   }
}
