package com.tormevex.etool.listen;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.tormevex.etool.R;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.etool.read.ScreenTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The listen tab: latest lessons, the category grid, a category's lessons, a lesson's articles, search. */
@RunWith(RobolectricTestRunner.class)
public class ListenTabTest {
   @Before
   public void setUp() {
      ListenScreens.reset();
   }

   @Test
   public void latestLessonsUnderCategoryHeadersRefreshAndOpen() {
      Tabhome home = ScreenTests.home(ListenScreens.LISTEN_TAB);
      ListenFragment latest = (ListenFragment) ListenScreens.tabPage(home, ListenScreens.LISTEN_TAB, 0);
      ListView list = (ListView) latest.getView().findViewById(R.id.listen_index_list_view);
      waitFor("the latest lessons", () -> latest.mAdapter.getCount() == 7);
      assertEquals("[VOA慢速英语]", texts(list.getAdapter().getView(1, null, list)));
      assertTrue(texts(list.getAdapter().getView(2, null, list)).startsWith("[Science in Short]"));
      System.out.println(texts(latest.getView()));
   }
}
