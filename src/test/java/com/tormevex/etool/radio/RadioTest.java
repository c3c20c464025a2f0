package com.tormevex.etool.radio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentActivity;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenScreens;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserIndexActivity;
import com.tormevex.etool.user.UserManager;
import com.tormevex.publish.PublishResources;
import com.tormevex.stub.CommentEndpoints;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The radio tab: the station list, the player screen (play, buffering, stop, an error), its comments, my page's record, the rules. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
   /**
    * Play address of station 31, the row 2 station; the record test checks it.
    */
   static final String MORNING = "http://radio.example/live/31.mp3";

   @Before
   public void setUp() {
      ListenScreens.reset();
      // The radio player and its preparing flag are static, and reset does not touch them, so they
      // are cleared here.
      RadioMgr.release();
      RadioMgr.isPreparing = false;
   }

   /** The station list of the home screen's radio tab, once loaded. */
   static RadioFragment stations(Tabhome home) {
      RadioFragment stations = (RadioFragment) ListenScreens.tabPage(home, ListenScreens.RADIO_TAB, 0);
      // Seven rows, headers included: rows 1 and 6 are category headers.
      waitFor("the stations", () -> stations.mAdapter.getCount() == 7);
      return stations;
   }

   /** The player as the station list opens it at the list row, with its play service run. */
   static ActivityController<RadioBrowserActivity> openStation(Tabhome home, int row) {
      ListView list = stations(home).mListView;
      // The click only starts the player screen; building it and running its service are separate
      // steps below.
      list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
      ActivityController<RadioBrowserActivity> player = Robolectric.buildActivity(RadioBrowserActivity.class,
            nextStarted(home, RadioBrowserActivity.class)).setup();
      // Playback begins in the service the player starts; without this the status never reaches
      // playing.
      ListenScreens.runStartedServices();
      return player;
   }

   static String text(RadioBrowserActivity player, int id) {
      return ((TextView) player.findViewById(id)).getText().toString();
   }

   static void waitForStatus(RadioBrowserActivity player, String status) {
      // The status changes only once the stream has prepared, later than the click.
      waitFor(status, () -> status.equals(text(player, R.id.play_status)));
   }

   @Test
   public void stationsUnderCategoryHeadersRefreshAndOpenThePlayer() {
      Tabhome home = ScreenTests.home(ListenScreens.RADIO_TAB);
      RadioFragment stations = stations(home);
      ListView list = stations.mListView;
      assertEquals("[英语资讯]", texts(list.getAdapter().getView(1, null, list)));
      assertTrue(texts(list.getAdapter().getView(2, null, list)).startsWith("[Morning Talk]"));
      assertEquals("[英文故事]", texts(list.getAdapter().getView(6, null, list)));
      assertTrue(SuperDataMan.getPref("radio_index_menus", "").contains("Bedtime Stories"));

      ScreenTests.pull(stations.mSwipeLayout);
      assertTrue(stations.mSwipeLayout.isRefreshing());
      waitFor("the refresh to end", () -> !stations.mSwipeLayout.isRefreshing());
      assertEquals(7, stations.mAdapter.getCount());

      list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
      // A header row opens nothing.
      assertNull(Shadows.shadowOf(home).peekNextStartedActivity());
      list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
      Radio station = (Radio) nextStarted(home, RadioBrowserActivity.class).getSerializableExtra("la");
      assertEquals("Classic Songs", station.getName());
      assertEquals("http://radio.example/live/33.mp3", station.getPlayUrl());
   }

   @Test
   public void theRadioTabMakesItsViewAnew() {
      Tabhome home = ScreenTests.home(ListenScreens.RADIO_TAB);
      android.support.v4.app.Fragment tab = TestSupport.homeTab(home, ListenScreens.RADIO_TAB);
      home.getSupportFragmentManager().beginTransaction().detach(tab).commit();
      home.getSupportFragmentManager().executePendingTransactions();
      assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(tab));
      home.getSupportFragmentManager().beginTransaction().attach(tab).commit();
      home.getSupportFragmentManager().executePendingTransactions();
      assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(tab));
   }

   @Test
   public void playBuffersPlaysAndStops() {
      RadioBrowserActivity player = openStation(ScreenTests.home(ListenScreens.RADIO_TAB), 2).get();
      assertEquals("Morning Talk", text(player, R.id.title));
      assertEquals("News and easy conversation to start the day.", text(player, R.id.desc_text));
      waitForStatus(player, "播放正在进行");
      assertTrue(RadioMgr.isPlaying());
      assertEquals("暂停", text(player, R.id.play_btn));

      player.findViewById(R.id.play_btn).performClick();
      assertFalse(RadioMgr.isPlaying());
      assertEquals("播放已暂停", text(player, R.id.play_status));

      // played again, the stream buffers before it plays: a second tap only asks to wait
      player.findViewById(R.id.play_btn).performClick();
      // The tap before this one started buffering; a tap during buffering only toasts and leaves
      // it buffering.
      player.findViewById(R.id.play_btn).performClick();
      assertEquals("正在缓存，请等待", ShadowToast.getTextOfLatestToast());
      assertEquals("正在缓冲", text(player, R.id.play_status));
      waitForStatus(player, "播放正在进行");
      assertTrue(RadioMgr.isPlaying());
   }

   @Test
   public void aStreamErrorShowsThePlayStoppedAndATapPlaysItAgain() {
      MediaPlayer[] stream = new MediaPlayer[1];
      // Set before the station opens, so that the stream's own player is caught and the error can
      // be raised on it.
      ShadowMediaPlayer.setCreateListener((created, shadow) -> stream[0] = created);
      RadioBrowserActivity player = openStation(ScreenTests.home(ListenScreens.RADIO_TAB), 2).get();
      waitForStatus(player, "播放正在进行");

      // the stream breaks off: the first play has no error listener, it ends as a completion
      Shadows.shadowOf(stream[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
      waitForStatus(player, "播放已暂停");
      assertEquals("播放", text(player, R.id.play_btn));
      assertEquals(View.VISIBLE, player.findViewById(R.id.play_btn).getVisibility());

      // played again, with the error listener
      player.findViewById(R.id.play_btn).performClick();
      // Replay starts only after the stream prepares again.
      waitFor("the replay", RadioMgr::isPlaying);
      Shadows.shadowOf(stream[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
      waitForStatus(player, "播放已暂停");
   }

   @Test
   public void commentCountOpensTheCommentsAndTheEditorPostsOne() {
      ActivityController<RadioBrowserActivity> controller = openStation(ScreenTests.home(ListenScreens.RADIO_TAB), 2);
      RadioBrowserActivity player = controller.get();
      // The count is shown with three leading spaces.
      waitFor("the comment count", () -> "   1".equals(text(player, R.id.comment_btn)));
      player.findViewById(R.id.comment_btn).performClick();
      Intent comments = nextStarted(player, CommentActivity.class);
      assertEquals("radio", comments.getStringExtra("source"));
      assertEquals(31L, comments.getLongExtra("targetId", 0));
      assertEquals("Morning Talk", comments.getStringExtra("title"));

      signIn();
      // Counted relative to the posts already there, so comments from other tests do not matter.
      int before = CommentEndpoints.posted().size();
      ((EditText) player.findViewById(PublishResources.IdResources.replyComment)).setText("Nice show!");
      player.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the comment on the server", () -> CommentEndpoints.posted().size() == before + 1);
      assertEquals("radio", CommentEndpoints.posted().get(before).source);
      assertEquals("31", CommentEndpoints.posted().get(before).targetId);
      // Pausing and resuming reloads the count, now with the new comment.
      controller.pause().resume();
      waitFor("the new count", () -> "   2".equals(text(player, R.id.comment_btn)));
   }

   static void signIn() {
      User user = new User();
      user.setOpenId("wx-radio");
      user.setNickname("Listener");
      UserManager.getInstance().saveUser(user);
   }

   @Test
   public void myPagesRadioRecordOpensTheStation() {
      // A new footprint manager, so the records are read fresh for this test.
      TestSupport.forget(FootprintManager.class, "instance");
      Tabhome home = ScreenTests.home(ListenScreens.RADIO_TAB);
      openStation(home, 2);
      signIn();
      TestSupport.homeTab(home, 5).getView().findViewById(com.tormevex.tushu.R.id.settings_login_row).performClick();
      UserIndexActivity page = Robolectric.buildActivity(UserIndexActivity.class, nextStarted(home, UserIndexActivity.class)).setup().get();
      ListView records = (ListView) page.findViewById(R.id.footprint_list);
      assertTrue(texts(records.getChildAt(1)).contains("Morning Talk"));
      // Position 1, id 0: the handler here is reached with the list position, not the row id.
      records.performItemClick(records.getChildAt(1), 1, 0);
      Radio station = (Radio) nextStarted(page, RadioBrowserActivity.class).getSerializableExtra("la");
      assertEquals(Long.valueOf(31), station.getId());
      assertEquals(MORNING, station.getPlayUrl());
   }

   @Test
   public void leavingThePlayerKeepsTheRadioOnUnlessTheSettingIsOff() {
      Tabhome home = ScreenTests.home(ListenScreens.RADIO_TAB);
      // By default, leaving the player keeps the radio playing.
      openStation(home, 2).pause().stop().destroy();
      assertTrue(RadioMgr.isPlaying());

      // With this setting off, leaving the player stops it.
      SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
      openStation(home, 2).pause().stop().destroy();
      assertFalse(RadioMgr.isPlaying());
   }

   @Test
   public void theLastStationIsKeptAsTheRecentPlayerAndReopens() {
      Tabhome home = ScreenTests.home(ListenScreens.RADIO_TAB);
      RadioBrowserActivity.openLast(home);
      // Nothing has played yet, so there is no last station to open.
      assertNull(Shadows.shadowOf(home).peekNextStartedActivity());

      openStation(home, 2);
      assertEquals("Morning Talk", RadioDataMan.getDataMan().getLastRadio().getName());
      // Opening a station marks the radio as the recent player.
      assertEquals("radio", SuperDataMan.getPref("recent_player", ""));
      RadioBrowserActivity.openLast(home);
      assertEquals(Long.valueOf(31), ((Radio) nextStarted(home, RadioBrowserActivity.class).getSerializableExtra("la")).getId());
   }
}
