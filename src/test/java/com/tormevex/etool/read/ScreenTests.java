package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.tormevex.TestSupport;
import com.tormevex.tushu.Tabhome;
import com.tormevex.tushu.TushuForwardHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** What the read, baike and video tests share: the home screen at a tab, a pull, a clean start. */
public final class ScreenTests {
   /**
    * Only static helpers; never instantiated.
    */
   private ScreenTests() {
   }

   /** The home screen opened at one tab, as the app's own forward helper opens it. */
   public static Tabhome home(int tab) {
      // The server is started before the activity, whose first requests go to it.
      TestSupport.startServer();
      Intent intent = new Intent().putExtra(TushuForwardHelper.EXTRA_TAB, tab);
      return Robolectric.buildActivity(Tabhome.class, intent).setup().get();
   }

   /** The page of one home tab. */
   public static Fragment tab(Tabhome home, int tab) {
      return TestSupport.homeTab(home, tab);
   }

   /** A finger pulling the view down from near its top, far enough for a refresh. */
   public static void pull(View view) {
      // Starts 10px below the top and moves down 60dp six times, 20ms apart. At density 1 that is
      // 360px in all, beyond the pull distance a refresh needs. The UP lands where the last move
      // ended.
      long t = SystemClock.uptimeMillis();
      float x = view.getWidth() / 2f;
      float y = 10;
      float step = 60 * view.getResources().getDisplayMetrics().density;
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
      for (int i = 1; i <= 6; i++) {
         view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
      }
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 6 * step, 0));
   }

   /** A finger swiping the view from right to left. */
   public static void swipeLeft(View list, View row) {
      // Starts 20px inside the right edge at the row's middle and moves 50px left per step. The UP
      // lands 300px left, where the sixth move ended.
      long t = SystemClock.uptimeMillis();
      float y = row.getTop() + row.getHeight() / 2f;
      float x = list.getWidth() - 20;
      list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
      for (int i = 1; i <= 6; i++) {
         list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
      }
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 300, y, 0));
   }

   /** Waits for the activity to start a screen of the given class and returns its intent. */
   public static Intent nextStarted(Activity from, Class<? extends Activity> type) {
      List<Intent> next = new ArrayList<Intent>();
      TestSupport.waitFor(type.getSimpleName() + " to start", () -> {
         Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
         if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
            next.add(intent);
         }
         return !next.isEmpty();
      });
      return next.get(0);
   }
}
