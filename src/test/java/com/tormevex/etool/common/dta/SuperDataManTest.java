package com.tormevex.etool.common.dta;

import com.tormevex.etool.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperDataManTest {

   @Test
   public void prefsKeepEachTypeAndFallBackToTheDefault() {
      assertEquals("none", SuperDataMan.getPref("k", "none"));
      SuperDataMan.savePref("i", 3);
      SuperDataMan.savePref("l", 1234567890123L);
      SuperDataMan.savePref("b", true);
      SuperDataMan.savePref("s", "text");
      assertEquals(3, (int) SuperDataMan.getPref("i", 0));
      assertEquals(Integer.valueOf(3), SuperDataMan.getPref("i", Integer.valueOf(0)));
      assertEquals(1234567890123L, (long) SuperDataMan.getPref("l", 0L));
      assertTrue(SuperDataMan.getPref("b", false));
      assertEquals("text", SuperDataMan.getPref("s", ""));
      SuperDataMan.removePref("s");
      assertEquals("", SuperDataMan.getPref("s", ""));
   }

   @Test
   public void onlyANewerVersionCodeIsAnUpdate() {
      assertFalse(NetworkUtil.isUpdateAvailable(1, RuntimeEnvironment.getApplication()));
      assertTrue(NetworkUtil.isUpdateAvailable(2, RuntimeEnvironment.getApplication()));
   }

   @Test
   public void aServerErrorOrABadBodyReachesOnFail() {
      startServer();
      List<String> fails = new ArrayList<String>();
      HttpModuleHandleListener listener = new HttpModuleHandleListener() {
         public void onComplete(Object key, Object data) {
            fails.add("completed");
         }

         public void onFail(Object key, String error) {
            fails.add(error);
         }
      };
      new SuperDataMan().handle("http://listen.example/appapi/api.s?h=NoSuchHandler", new Object(), listener, json -> json);
      waitFor("the failure", () -> fails.size() == 1);
      assertEquals("data is null", fails.get(0));
      java.util.Map<String, String> feedback = new java.util.HashMap<String, String>();
      feedback.put("content", "hello");
      new SuperDataMan().handle("http://listen.example/appapi/api.s?h=FeedBackHandler", feedback, listener, json -> {
         throw new IllegalStateException("bad body");
      });
      waitFor("the failure", () -> fails.size() == 2);
      assertEquals("bad body", fails.get(1));
   }
}
