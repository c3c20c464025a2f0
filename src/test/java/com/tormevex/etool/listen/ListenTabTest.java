package com.tormevex.etool.listen;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
      // Lessons load asynchronously; rows are read only once the fragment's adapter holds all
      // seven.
      waitFor("the latest lessons", () -> latest.mAdapter.getCount() == 7);
      // Row 1 is a category header and row 2 a lesson under it.
      assertEquals("[VOA慢速英语]", texts(list.getAdapter().getView(1, null, list)));
      assertTrue(texts(list.getAdapter().getView(2, null, list)).startsWith("[Science in Short][共2篇]"));
      // The loaded menus are also stored under this preference key.
      assertTrue(SuperDataMan.getPref("listen_index_menus", "").contains("Six Minute English"));

      SwipeRefreshLayout refresh = (SwipeRefreshLayout) latest.getView().findViewById(R.id.listen_index_swipe_layout);
      ScreenTests.pull(refresh);
      // The pull starts the refresh at once; the reload itself ends later.
      assertTrue(refresh.isRefreshing());
      waitFor("the refresh to end", () -> !refresh.isRefreshing());
      // Still seven after the reload: a refresh replaces the rows rather than adding to them.
      assertEquals(7, latest.mAdapter.getCount());

      // Position and id are both the row index; row 2 is the lesson with id 5.
      list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
      Intent lesson = nextStarted(home, ListenFileListActivity.class);
      assertEquals(Long.valueOf(5), lesson.getSerializableExtra("id"));
      assertEquals("Science in Short", lesson.getStringExtra("name"));
      // Row 4 opens a category screen, not a lesson.
      list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
      assertEquals("BBC六分钟英语", nextStarted(home, ListenCategoryActivity.class).getStringExtra("name"));

      // a row shown anew for a lesson without a picture keeps none of the last one's
      View row = latest.mAdapter.getView(1, null, list);
      ImageView picture = (ImageView) row.findViewById(R.id.main_image);
      waitFor("the lesson's picture", () -> picture.getDrawable() != null);
      // Row 2 now has an empty picture address; it is drawn into row 1's view, which already holds
      // a picture.
      latest.mAdapter.getItem(2).setImgUrl("");
      latest.mAdapter.getView(2, row, list);
      assertNull(picture.getDrawable());
      latest.mAdapter.clear();
      // After clearing, the list counts only its header and footer views.
      assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
   }

   @Test
   public void theListenTabMakesItsViewAnew() {
      Tabhome home = ScreenTests.home(ListenScreens.LISTEN_TAB);
      Fragment tab = TestSupport.homeTab(home, ListenScreens.LISTEN_TAB);
      // Detaching drops the tab's view, and with it the bus registration.
      home.getSupportFragmentManager().beginTransaction().detach(tab).commit();
      home.getSupportFragmentManager().executePendingTransactions();
      assertFalse(EventBus.getDefault().isRegistered(tab));
      // Attaching again makes the view anew and registers again, so the registration follows the
      // view, not the fragment.
      home.getSupportFragmentManager().beginTransaction().attach(tab).commit();
      home.getSupportFragmentManager().executePendingTransactions();
      assertTrue(EventBus.getDefault().isRegistered(tab));
   }

   @Test
   public void categoryGridOpensACategorysLessonsAndALessonsArticles() {
      Tabhome home = ScreenTests.home(ListenScreens.LISTEN_TAB);
      ListenCategoryFragment grid = (ListenCategoryFragment) ListenScreens.tabPage(home, ListenScreens.LISTEN_TAB, 1);
      ListView list = (ListView) grid.getView().findViewById(R.id.news_listview);
      waitFor("the categories", () -> list.getAdapter().getCount() == 6 + 2);
      assertEquals("[新闻英语]", texts(list.getAdapter().getView(1, null, list)));
      // This row holds two categories side by side; its title view opens the first of them.
      android.view.View pair = list.getAdapter().getView(2, null, list);
      assertEquals("[VOA慢速英语][BBC六分钟英语]", texts(pair));

      pair.findViewById(R.id.news_list_title).performClick();
      Intent category = nextStarted(home, ListenCategoryActivity.class);
      assertEquals("VOA慢速英语", category.getStringExtra("name"));
      // Robolectric only records a started activity, so each screen is built here from the intent
      // the last one started.
      ListenCategoryActivity lessons = Robolectric.buildActivity(ListenCategoryActivity.class, category).setup().get();
      assertEquals("VOA慢速英语", ((TextView) lessons.findViewById(R.id.title_text)).getText().toString());
      ListView lessonList = (ListView) lessons.findViewById(R.id.list_view);
      waitFor("the category's lessons", () -> lessonList.getAdapter().getCount() == 2);
      assertTrue(texts(lessonList.getAdapter().getView(1, null, lessonList)).startsWith("[Everyday Grammar]"));

      lessonList.performItemClick(lessonList.getAdapter().getView(0, null, lessonList), 0, 0);
      ListenFileListActivity articles = Robolectric.buildActivity(ListenFileListActivity.class,
            nextStarted(lessons, ListenFileListActivity.class)).setup().get();
      assertEquals("Science in Short", ((TextView) articles.findViewById(R.id.file_list_title)).getText().toString());
      ListView articleList = (ListView) articles.findViewById(R.id.list_view);
      waitFor("the lesson's articles", () -> articleList.getAdapter().getCount() == 2);
      assertTrue(texts(articleList.getAdapter().getView(1, null, articleList)).startsWith("[Why the Sky Is Blue][02:40]"));
      // The lesson's articles are stored under a key ending in its id: lesson 5 gives
      // listen_article_bymenu_5.
      assertTrue(SuperDataMan.getPref("listen_article_bymenu_5", "").contains("How Bees Find Flowers"));

      articleList.performItemClick(articleList.getAdapter().getView(1, null, articleList), 1, 1);
      ListenArticle article = (ListenArticle) nextStarted(articles, ListenerBrowserActivity.class).getSerializableExtra("acticle");
      assertEquals(Long.valueOf(12), article.getId());
   }

   @Test
   public void searchListsMatchesAndToastsAnEmptyKeywordOrNoMatch() {
      Tabhome home = ScreenTests.home(ListenScreens.LISTEN_TAB);
      android.view.View tab = com.tormevex.TestSupport.homeTab((android.support.v4.app.FragmentActivity) home, ListenScreens.LISTEN_TAB).getView();
      tab.findViewById(R.id.query_btn).performClick();
      QueryListenActivity search = Robolectric.buildActivity(QueryListenActivity.class, nextStarted(home, QueryListenActivity.class)).setup().get();
      // With an empty query field the button only shows a toast.
      search.findViewById(R.id.query_btn).performClick();
      assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

      ((EditText) search.findViewById(R.id.query_text)).setText("yawn");
      search.findViewById(R.id.query_btn).performClick();
      ListView results = (ListView) search.findViewById(R.id.list_view);
      waitFor("the matches", () -> results.getAdapter().getCount() == 1);
      assertTrue(texts(results.getAdapter().getView(0, null, results)).startsWith("[Why do we yawn?]"));
      results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
      assertEquals(Long.valueOf(14), ((ListenArticle) nextStarted(search, ListenerBrowserActivity.class).getSerializableExtra("acticle")).getId());

      ((EditText) search.findViewById(R.id.query_text)).setText("volcano");
      search.findViewById(R.id.query_btn).performClick();
      // The no-match toast comes only after the search answers, so it is waited for.
      waitFor("the no-match toast", () -> "搜索无内容".equals(ShadowToast.getTextOfLatestToast()));
      // The empty list then shows its no-content text.
      assertEquals("当前列表没有内容", ((TextView) search.findViewById(R.id.desc)).getText().toString());
   }

   @Test
   public void radioLessonsOpenFromTheTitleBarAndTheirSearchFindsALessonByAWord() {
      Tabhome home = ScreenTests.home(ListenScreens.LISTEN_TAB);
      TestSupport.homeTab((android.support.v4.app.FragmentActivity) home, ListenScreens.LISTEN_TAB).getView().findViewById(R.id.radio_btn).performClick();
      ListenRadioActivity radio = Robolectric.buildActivity(ListenRadioActivity.class, nextStarted(home, ListenRadioActivity.class)).setup().get();
      ListView list = (ListView) radio.findViewById(R.id.listen_index_list_view);
      // The list's row 1 is a header, so the adapter's two items are read from row 2 on.
      waitFor("the radio lessons", () -> radio.mAdapter.getCount() == 2);
      assertEquals("[英语电台]", texts(list.getAdapter().getView(1, null, list)));
      assertTrue(texts(list.getAdapter().getView(2, null, list)).startsWith("[Morning Radio]"));

      radio.findViewById(R.id.index_right_btn).performClick();
      QueryListenRadioActivity search = Robolectric.buildActivity(QueryListenRadioActivity.class,
            nextStarted(radio, QueryListenRadioActivity.class)).setup().get();
      ((EditText) search.findViewById(R.id.query_text)).setText("weather");
      search.findViewById(R.id.query_btn).performClick();
      ListView results = (ListView) search.findViewById(R.id.list_view);
      waitFor("the radio lesson found", () -> results.getAdapter().getCount() == 1);
      assertTrue(texts(results.getAdapter().getView(0, null, results)).startsWith("[Weekend Weather]"));
   }
}
