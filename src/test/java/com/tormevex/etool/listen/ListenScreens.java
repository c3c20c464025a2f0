package com.tormevex.etool.listen;

import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tormevex.TestSupport;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.tushu.Tabhome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the listen and radio tests share: a clean start, the tab fragments, the services, the audio. */
public final class ListenScreens {
   public static final int LISTEN_TAB = 1;
   public static final int RADIO_TAB = 2;

   /**
    * One controller for each service class, so that later starts reach the same created instance,
    * as with a system-run service.
    */
   private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

   private ListenScreens() {
   }

   /** The stand-in server up, touch mode, and the players, the static lists and the downloaded files as new. */
   public static void reset() {
      TestSupport.startServer();
      // A finger on the screen puts the window in touch mode: the lists keep no selection and rest at their top.
      ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
      // Cleared first, so that no service built in the last test takes this test's start commands.
      services.clear();
      ListenMgr.stop();
      ListenMgr.listenArticle = null;
      ListenMgr.listenArticles = null;
      ListenerBrowserActivity.isLocal = false;
      ListenerBrowserActivity.instance = null;
      TestSupport.forget(ListenDataMan.class, "listenDataMan");
      // Cleared in place, not replaced: the field must be static and already hold a list, or the
      // call fails with a NullPointerException; a renamed field fails as IllegalStateException.
      clearList(ListenDataMan.class, "favorListens");
      clearList(ListenDataMan.class, "downloadListens");
      TestSupport.forget(DownloadMgr.class, "downloadMgr");
      // a new bus, as in a new process: the old one's main-thread poster waits on a message the last test's looper dropped
      TestSupport.forget(de.greenrobot.event.EventBus.class, "defaultInstance");
      FileDownload.removeListenFiles();
   }

   @SuppressWarnings("unchecked")
   private static void clearList(Class<?> type, String field) {
      try {
         Field f = type.getDeclaredField(field);
         f.setAccessible(true);
         ((List<Object>) f.get(null)).clear();
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /** The page at the index of the pager (its adapter keeps one fragment a page). */
   public static Fragment page(android.view.View pager, int index) {
      // The pager must be a ViewPager whose adapter is a FragmentStatePagerAdapter, or this throws
      // ClassCastException.
      return ((FragmentStatePagerAdapter) ((ViewPager) pager).getAdapter()).getItem(index);
   }

   /** The home screen at a tab, and the tab's page of its inner pager. */
   public static Fragment tabPage(Tabhome home, int tab, int index) {
      Fragment tabFragment = com.tormevex.TestSupport.homeTab((android.support.v4.app.FragmentActivity) home, tab);
      // Only the radio tab names its inner pager radio_content_pager; every other tab is read
      // through content_pager.
      int pager = tab == RADIO_TAB ? com.tormevex.etool.R.id.radio_content_pager : com.tormevex.etool.R.id.content_pager;
      return page(tabFragment.getView().findViewById(pager), index);
   }

   /** Runs the services the app started, as the system would: each start command in its service. */
   @SuppressWarnings("unchecked")
   public static void runStartedServices() {
      Intent intent;
      // Each call takes an intent off the queue, so every start runs once, and starts made by a
      // running command are run in this same loop.
      while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
         try {
            // Needs an explicit component: an intent without one has no class name to load.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) {
               // Created only on the first start of that class; later starts skip create, as the
               // system does.
               controller = Robolectric.buildService(type, intent).create();
               services.put(type, controller);
            }
            // Every command gets flags 0 and start id 1, whatever its place in the queue.
            controller.withIntent(intent).startCommand(0, 1);
         } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
         }
      }
   }

   /** Waits until the app has started a service, then runs it. */
   public static void waitForService(String what) {
      // Peeking leaves the intent queued, so runStartedServices below still runs it.
      TestSupport.waitFor(what, () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
      runStartedServices();
   }
}
