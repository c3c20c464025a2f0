package com.tormevex.tushu;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
   @Test
   public void splashHandsOnToHomeWhoseTabsSwitchPages() {
      Activity home = AppLaunch.launchToHome();
      assertTrue(home instanceof Tabhome);
      ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_bar);
      assertTrue(tabs.getChildAt(0).isSelected());
      tabs.getChildAt(5).performClick();
      assertEquals(5, ((Tabhome) home).pager.getCurrentItem());
      assertTrue(tabs.getChildAt(5).isSelected());
   }
}
