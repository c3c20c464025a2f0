package com.tormevex.etool.listen;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player: ListenService plays, pauses and resumes where it was; previous, next and the end of a track follow the play mode. */
@RunWith(RobolectricTestRunner.class)
public class ListenPlayerTest {
   static final String YAWN = "http://listen.example/mp3/14.mp3";
   static final String WALKING = "http://listen.example/mp3/15.mp3";

   @Before
   public void setUp() {
      ListenScreens.reset();
   }

   /** The player as a lesson's article list opens it. */
   static ActivityController<ListenerBrowserActivity> openFromLesson(long menuId, String name, int row) {
      Intent intent = new Intent().putExtra("id", Long.valueOf(menuId)).putExtra("name", name);
      ListenFileListActivity lesson = Robolectric.buildActivity(ListenFileListActivity.class, intent).setup().get();
      ListView list = (ListView) lesson.findViewById(R.id.list_view);
      waitFor("the lesson's articles", () -> list.getAdapter().getCount() > row);
      list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
      return Robolectric.buildActivity(ListenerBrowserActivity.class, nextStarted(lesson, ListenerBrowserActivity.class)).setup();
   }

   static String text(ListenerBrowserActivity player, int id) {
      return ((TextView) player.findViewById(id)).getText().toString();
   }

   static void idleFor(int seconds) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
   }

   @Test
   public void playPauseAndResumeWhereItWas() {
      ListenerBrowserActivity player = openFromLesson(7, "Six Minute English", 0).get();
      assertEquals("Why do we yawn?", text(player, R.id.browser_title));
      waitFor("the article's text", () -> text(player, R.id.browser_content).equals("Nobody knows for sure why we yawn.\nOne idea is that a yawn cools the brain."));
      ListenScreens.waitForService("the play command");
      assertTrue(ListenMgr.isPlaying());

      idleFor(3);
      assertEquals("暂停", text(player, R.id.play_btn));
      assertTrue(text(player, R.id.left_time).matches("00:5[78]"));
      assertTrue(((SeekBar) player.findViewById(R.id.play_seekbar)).getProgress() >= 13);

      player.findViewById(R.id.play_btn).performClick();
      ListenScreens.runStartedServices();
      assertFalse(ListenMgr.isPlaying());
      assertEquals(3000, (int) SuperDataMan.getPref("CurrentPosition", 0));
      idleFor(2);
      assertEquals("播放", text(player, R.id.play_btn));

      player.findViewById(R.id.play_btn).performClick();
      ListenScreens.waitForService("the play command");
      assertTrue(ListenMgr.isPlaying());
      assertEquals(3000, ListenMgr.getPlayPosition());
   }

   @Test
   public void nextPreviousAndTheEndOfATrackFollowThePlayMode() {
      ActivityController<ListenerBrowserActivity> controller = openFromLesson(7, "Six Minute English", 0);
      ListenerBrowserActivity player = controller.get();
      ListenScreens.waitForService("the play command");
      assertEquals("单曲循环", text(player, R.id.play_model_btn));
      player.findViewById(R.id.next_btn).performClick();
      assertEquals(Long.valueOf(14), next(player).getId());

      player.findViewById(R.id.play_model_btn).performClick();
      assertEquals("列表循环", text(player, R.id.play_model_btn));
      assertEquals("切换到列表循环模式", ShadowToast.getTextOfLatestToast());
      player.findViewById(R.id.next_btn).performClick();
      assertEquals(Long.valueOf(15), next(player).getId());
      player.findViewById(R.id.prev_btn).performClick();
      assertEquals(Long.valueOf(15), next(player).getId());

      idleFor(61);
      Intent atTheEnd = nextStarted(player, ListenerBrowserActivity.class);
      assertEquals(Long.valueOf(15), ((ListenArticle) atTheEnd.getSerializableExtra("acticle")).getId());
      controller.newIntent(atTheEnd);
      assertEquals("The Joy of Walking", text(player, R.id.browser_title));
      ListenScreens.waitForService("the next play command");
      assertTrue(ListenMgr.isPlaying());
      assertEquals(Long.valueOf(15), ListenMgr.listenArticle.getId());

      player.findViewById(R.id.play_model_btn).performClick();
      assertEquals("随机播放", text(player, R.id.play_model_btn));
      player.findViewById(R.id.play_model_btn).performClick();
      assertEquals("单曲循环", text(player, R.id.play_model_btn));
   }

   static ListenArticle next(ListenerBrowserActivity player) {
      return (ListenArticle) nextStarted(player, ListenerBrowserActivity.class).getSerializableExtra("acticle");
   }
}
