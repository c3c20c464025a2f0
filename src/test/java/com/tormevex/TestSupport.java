package com.tormevex;

import android.os.AsyncTask;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.stub.StubServer;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** What the tests share: the stand-in server, and waiting for work that ends on the main thread. */
public final class TestSupport {
   private TestSupport() {
   }

   public static void startServer() {
      try {
         StubServer.start();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   /** Runs the main looper until the condition holds, for at most ten seconds. */
   public static void waitFor(String what, BooleanSupplier condition) {
      // Deadline of 10000 ms; each round idles the main looper, checks, then sleeps 20 ms.
      long deadline = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < deadline) {
         // Idling first lets main-thread callbacks posted by background work run before the check.
         Shadows.shadowOf(Looper.getMainLooper()).idle();
         if (condition.getAsBoolean()) {
            return;
         }
         try {
            Thread.sleep(20);
         } catch (InterruptedException e) {
            throw new IllegalStateException(e);
         }
      }
      fail("timed out waiting for " + what);
   }

   /** Lets the app's background requests end and hands their answers on, so none reaches the next test. */
   public static void settle() {
      // AsyncTask's shared pool; both tests are needed, since a queued task may not have started
      // yet.
      ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
      waitFor("the background requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
      // One more idle delivers what tasks that just ended posted.
      Shadows.shadowOf(Looper.getMainLooper()).idle();
   }

   /** Taps the home screen's tab and gives its page. */
   public static Fragment homeTab(FragmentActivity home, int tab) {
      ((ViewGroup) home.findViewById(com.tormevex.tushu.R.id.tab_bar)).getChildAt(tab).performClick();
      // The tab's fragment transaction commits later on the main thread; idling runs it so the tag
      // lookup finds the page.
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      // Tabhome tags each page "tab" + index; null if that page was never added.
      return home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
   }

   /** Sets the static field to null, so a singleton from an earlier test is made again. */
   public static void forget(Class<?> type, String field) {
      try {
         Field f = type.getDeclaredField(field);
         f.setAccessible(true);
         // A null target for a static field; the field must accept null, so not a primitive.
         f.set(null, null);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /** The visible texts of a view and its children, each in brackets, in layout order. */
   public static String texts(View view) {
      StringBuilder into = new StringBuilder();
      collect(view, into);
      return into.toString();
   }

   private static void collect(View view, StringBuilder into) {
      // Skipping an invisible view also skips all of its children.
      if (view.getVisibility() != View.VISIBLE) return;
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         into.append('[').append(((TextView) view).getText()).append(']');
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), into);
      }
   }
}
