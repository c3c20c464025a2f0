package com.tormevex;

import android.os.AsyncTask;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.tormevex.stub.StubServer;

import org.robolectric.Shadows;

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
      long deadline = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < deadline) {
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
      ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
      waitFor("the background requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
      Shadows.shadowOf(Looper.getMainLooper()).idle();
   }

   /** Taps the home screen's tab and gives its page. */
   public static Fragment homeTab(FragmentActivity home, int tab) {
      ((ViewGroup) home.findViewById(com.tormevex.tushu.R.id.tab_bar)).getChildAt(tab).performClick();
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      return home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
   }
}
