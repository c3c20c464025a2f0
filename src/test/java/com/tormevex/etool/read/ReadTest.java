package com.tormevex.etool.read;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentActivity;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.view.SwipeListView;
import com.tormevex.etool.wordbook.WordBookManager;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The read tab: daily articles, categories, the article reader and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {
   /**
    * Home tab index of the read page; ScreenTests.home and indexOf both take it, so the two must
    * name the same tab.
    */
   static final int READ_TAB = 3;

   /**
    * The singletons keep state between tests, so each test starts with a fresh article manager, no
    * favourites and a fresh word book.
    */
   @Before
   public void setUp() {
      TestSupport.forget(ArticleDataManager.class, "instance");
      // The favourites are read once before the static id list is cleared, so whatever that first
      // read puts in the list is emptied too.
      ArticleDataManager.getInstance().getFavorites();
      forgetFavorites();
      TestSupport.forget(WordBookManager.class, "instance");
   }

   /**
    * Empties the favourite ids in place; anything holding that same static list sees it empty.
    */
   @SuppressWarnings("unchecked")
   static void forgetFavorites() {
      try {
         // The field is static, hence get(null); a rename makes setup fail outright instead of
         // leaving old favourites behind.
         java.lang.reflect.Field f = ArticleDataManager.class.getDeclaredField("favoriteIds");
         f.setAccessible(true);
         ((List<String>) f.get(null)).clear();
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   static ReadIndexFragment indexOf(Tabhome home) {
      return (ReadIndexFragment) ScreenTests.tab(home, READ_TAB);
   }

   /** Taps a row of the daily list (0 is its header) and returns the reader it opens. */
   static ActivityController<ReadBrowserActivity> openFromDaily(Tabhome home, int position) {
      ReadIndexFragment index = indexOf(home);
      ListView list = (ListView) index.getView().findViewById(R.id.listview);
      // The rows only exist once the daily data has arrived; a count of 4 includes the header at
      // position 0.
      waitFor("the daily articles", () -> index.adapter.getCount() == 4);
      tap(list, position);
      // The reader is built from the very intent the home screen started, so it sees the same
      // "news" extra.
      Intent intent = nextStarted(home, ReadBrowserActivity.class);
      return Robolectric.buildActivity(ReadBrowserActivity.class, intent).setup();
   }

   /**
    * Positions below the header count are header views, whose taps go to their own click listener,
    * not to the list's item listener. Other positions go through performItemClick with the
    * position as the id. The position counts the header, because the list's own adapter wraps it.
    */
   static void tap(ListView list, int position) {
      View row = list.getAdapter().getView(position, null, list);
      if (position < list.getHeaderViewsCount()) {
         row.performClick();
      } else {
         list.performItemClick(row, position, position);
      }
   }

   @Test
   public void dailyArticlesWithHeaderRefreshAndMoreOpensTheLastRead() {
      Tabhome home = ScreenTests.home(READ_TAB);
      ReadIndexFragment index = indexOf(home);
      View root = index.getView();
      waitFor("the daily articles", () -> index.adapter.getCount() == 4);
      assertEquals("[Robots That Help Farmers<科技>]", texts(root.findViewById(R.id.subtitle)));
      ListView list = (ListView) root.findViewById(R.id.listview);
      assertEquals("[我们为什么需要睡眠][Why We Need Sleep][生活]", texts(list.getAdapter().getView(1, null, list)));

      root.findViewById(R.id.more_btn).performClick();
      assertEquals("你还没有看过文章呢", ShadowToast.getTextOfLatestToast());

      SwipeRefreshLayout refresh = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
      // Right after the pull the layout must report a refresh; once it ends, the list still holds
      // 4, so a refresh replaces rows instead of appending.
      ScreenTests.pull(refresh);
      assertTrue(refresh.isRefreshing());
      waitFor("the refresh to end", () -> !refresh.isRefreshing());
      assertEquals(4, index.adapter.getCount());

      // Position 2 is the second article after the header.
      tap(list, 2);
      assertEquals("The Story of Tea", ((ReadItem) nextStarted(home, ReadBrowserActivity.class).getSerializableExtra("news")).getTitle());
      root.findViewById(R.id.more_btn).performClick();
      assertEquals("The Story of Tea", ((ReadItem) nextStarted(home, ReadBrowserActivity.class).getSerializableExtra("news")).getTitle());
      // Position 0 is the header, which opens the day's headline.
      tap(list, 0);
      assertEquals("Robots That Help Farmers", ((ReadItem) nextStarted(home, ReadBrowserActivity.class).getSerializableExtra("news")).getTitle());
   }

   @Test
   public void aHeaderOrRowReusedForAnArticleWithoutAPictureShowsNone() {
      Tabhome home = ScreenTests.home(READ_TAB);
      ReadIndexFragment index = indexOf(home);
      ListView list = (ListView) index.getView().findViewById(R.id.listview);
      waitFor("the daily articles", () -> index.adapter.getCount() == 4);
      ReadItem pictured = index.adapter.getItemAt(0);
      ReadItem plain = new ReadItem();
      plain.setTitle("Words only");

      // Through the list's adapter, position 0 is the header.
      ImageView cover = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageview);
      waitFor("the header's picture", () -> cover.getDrawable() != null);
      index.showItem(plain);
      assertNull(cover.getDrawable());

      // The fragment's own adapter has no header offset, so 0 here is its first article row.
      View row = index.adapter.getView(0, null, list);
      ImageView image = (ImageView) row.findViewById(R.id.imageview);
      waitFor("the row's picture", () -> image.getDrawable() != null);
      index.adapter.replaceItems(java.util.Arrays.asList(plain));
      // Passing the old row back as convertView is the reuse path under test.
      index.adapter.getView(0, row, list);
      assertNull(image.getDrawable());

      ArticleListAdapter articles = new ArticleListAdapter(home, java.util.Arrays.asList(pictured, plain));
      View articleRow = articles.getView(0, null, list);
      ImageView articleImage = (ImageView) articleRow.findViewById(AppResources.IdRes.image);
      waitFor("the article row's picture", () -> articleImage.getDrawable() != null);
      articles.getView(1, articleRow, list);
      assertNull(articleImage.getDrawable());
   }

   @Test
   public void categoryGridOpensACategorysArticles() {
      ActivityController<android.support.v4.app.FragmentActivity> host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
      com.tormevex.TestSupport.startServer();
      ReadCategoryFragment categories = new ReadCategoryFragment();
      host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, categories).commit();
      // Without this the fragment has no view yet and getView() returns null.
      host.get().getSupportFragmentManager().executePendingTransactions();
      GridView grid = (GridView) categories.getView().findViewById(R.id.category_grid);
      waitFor("the categories", () -> grid.getAdapter().getCount() == 3);
      assertEquals("[科技]", texts(grid.getAdapter().getView(0, null, grid)));

      grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
      Intent intent = nextStarted(host.get(), ReadListActivity.class);
      ReadListActivity screen = Robolectric.buildActivity(ReadListActivity.class, intent).setup().get();
      assertEquals("科技", ((TextView) screen.findViewById(R.id.title)).getText().toString());
      ListView list = (ListView) screen.findViewById(R.id.listview);
      waitFor("the tech articles", () -> list.getAdapter().getCount() == 2);
      assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("[机器人帮农民摘草莓][Robots That Help Farmers]"));
      // Opening the category also caches its two articles under the menu key.
      assertEquals(2, ArticleDataManager.getInstance().getArticlesByMenu("tech").size());

      // This list has no header, so position 1 is the second article.
      list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
      assertEquals("Phones and Reading", ((ReadItem) nextStarted(screen, ReadBrowserActivity.class).getSerializableExtra("news")).getTitle());
   }

   @Test
   public void readerShowsTheArticleLooksUpAWordAndAddsItToTheWordBook() {
      ReadBrowserActivity reader = openFromDaily(ScreenTests.home(READ_TAB), 0).get();
      assertEquals("Robots That Help Farmers", ((TextView) reader.findViewById(AppResources.IdRes.title_text)).getText().toString());
      WebView web = (WebView) reader.findViewById(AppResources.IdRes.web_view);
      ShadowWebView shadow = Shadows.shadowOf(web);
      assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<p>Other robots plant each seed in a straight line.</p>"));
      assertEquals("http://api.reader.example/", shadow.getLastLoadDataWithBaseURL().baseUrl);

      // The test WebView loads nothing, so page-finished is fired by hand; it injects the
      // word-catching script and hides the loading icon.
      shadow.getWebViewClient().onPageFinished(web, "http://api.reader.example/");
      assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:/* Word catching"));
      assertEquals(View.GONE, reader.findViewById(AppResources.IdRes.loading_icon).getVisibility());

      ((ReadBrowserActivity.JsBridge) shadow.getJavascriptInterface("readBrowserApi")).onSelectWord("seed", "0.4", "0.3");
      assertEquals(View.VISIBLE, reader.findViewById(AppResources.IdRes.query_panel).getVisibility());
      TextView mean = (TextView) reader.findViewById(AppResources.IdRes.mean_text);
      waitFor("the meaning", () -> mean.getText().length() > 0);
      assertTrue(mean.getText().toString().contains("n. 种子"));
      assertEquals("seed", ((TextView) reader.findViewById(AppResources.IdRes.word_text)).getText().toString());

      // The collect icon toggles: the first tap adds the word, the second removes it.
      reader.findViewById(AppResources.IdRes.collect_icon).performClick();
      assertTrue(WordBookManager.getInstance().containsWord("seed"));
      reader.findViewById(AppResources.IdRes.collect_icon).performClick();
      assertFalse(WordBookManager.getInstance().containsWord("seed"));

      reader.findViewById(AppResources.IdRes.query_panel).performClick();
      assertEquals(View.GONE, reader.findViewById(AppResources.IdRes.query_panel).getVisibility());
   }

   @Test
   public void readerCountsOpensAndPostsComments() {
      ActivityController<ReadBrowserActivity> controller = openFromDaily(ScreenTests.home(READ_TAB), 1);
      ReadBrowserActivity reader = controller.get();
      // The comment count is shown on this view with three leading spaces.
      TextView count = (TextView) reader.findViewById(AppResources.IdRes.close_button);
      waitFor("the comment count", () -> count.getText().toString().equals("   0"));

      EditText text = (EditText) reader.findViewById(PublishResources.IdResources.replyComment);
      text.setText("Sleep well!");
      reader.findViewById(PublishResources.IdResources.replySend).performClick();
      // Signed out, sending only toasts and nothing reaches the server.
      assertEquals("请先登录，再发表评论，谢谢！", ShadowToast.getTextOfLatestToast());

      User user = new User();
      user.setOpenId("wx-reader");
      user.setNickname("Reader");
      UserManager.getInstance().saveUser(user);
      // The stub server's list may already hold comments, so the new one is found by its index
      // after the earlier ones.
      int before = CommentEndpoints.posted().size();
      reader.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the comment on the server", () -> CommentEndpoints.posted().size() == before + 1);
      CommentEndpoints.Comment posted = CommentEndpoints.posted().get(before);
      assertEquals("read", posted.source);
      // Row 1 of the daily list is the article with id 52.
      assertEquals("52", posted.targetId);
      assertEquals("Sleep well!", posted.content);

      // The count is fetched again on resume; this is how it picks up the new comment.
      controller.pause().resume();
      waitFor("the new count", () -> count.getText().toString().equals("   1"));
      count.performClick();
      Intent comments = nextStarted(reader, CommentActivity.class);
      assertEquals("read", comments.getStringExtra("source"));
      assertEquals(52L, comments.getLongExtra("targetId", 0));
   }

   @Test
   public void favouriteOnAndOffAndTheFavouritesListRemovesBySwipe() {
      Tabhome home = ScreenTests.home(READ_TAB);
      for (int row : new int[]{0, 2, 1}) {
         ReadBrowserActivity reader = openFromDaily(home, row).get();
         reader.findViewById(AppResources.IdRes.favorite_button).performClick();
         assertTrue(ArticleDataManager.getInstance().isFavorite(reader.article));
      }
      ReadBrowserActivity reader = openFromDaily(home, 1).get();
      reader.findViewById(AppResources.IdRes.favorite_button).performClick();
      assertFalse(ArticleDataManager.getInstance().isFavorite(reader.article));

      // Tab 5 holds the settings page with the favourites row.
      ScreenTests.tab(home, 5).getView().findViewById(com.tormevex.tushu.R.id.settings_favor_row).performClick();
      ReadFavorListActivity favourites = Robolectric.buildActivity(ReadFavorListActivity.class, nextStarted(home, ReadFavorListActivity.class)).setup().get();
      SwipeListView list = (SwipeListView) favourites.findViewById(R.id.listview);
      assertEquals(2, list.getAdapter().getCount());
      assertTrue(texts(list.getChildAt(0)).contains("[The Story of Tea]"));
      assertTrue(texts(list.getChildAt(1)).contains("[Robots That Help Farmers]"));

      // A left swipe reveals the row's delete button; deleting it also removes the favourite from
      // the manager.
      ScreenTests.swipeLeft(list, list.getChildAt(0));
      assertTrue(list.isRightShown());
      list.getChildAt(0).findViewById(R.id.delete).performClick();
      assertEquals(1, list.getAdapter().getCount());
      assertEquals(1, ArticleDataManager.getInstance().getFavoriteCount());
      assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("[Robots That Help Farmers]"));

      // While a delete button is shown, the first tap only hides it and opens nothing; the second
      // tap opens the article.
      list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
      assertFalse(list.isRightShown());
      assertNull(Shadows.shadowOf(favourites).getNextStartedActivity());
      list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
      assertEquals("Robots That Help Farmers", ((ReadItem) nextStarted(favourites, ReadBrowserActivity.class).getSerializableExtra("news")).getTitle());
   }

   @Test
   public void anArticleWithItsTextIsOpenedFromTheCacheAndOneWithoutIsFetched() {
      com.tormevex.TestSupport.startServer();
      ReadItem cached = new ReadItem();
      cached.setId(52);
      cached.setTitle("Kept copy");
      cached.setAuthor("<p>kept</p>");
      ArticleDataManager.getInstance().cacheArticle(cached);
      List<ReadItem> opened = new ArrayList<ReadItem>();
      com.tormevex.etool.common.dta.HttpModuleHandleListener listener = new com.tormevex.etool.common.dta.HttpModuleHandleListener() {
         public void onComplete(Object url, Object value) {
            opened.add((ReadItem) value);
         }

         public void onFail(Object url, String error) {
         }
      };
      ArticleDataManager.getInstance().loadArticleDetailIfMissing(52L, listener);
      assertEquals("Kept copy", opened.get(0).getTitle());

      cached.setAuthor("");
      ArticleDataManager.getInstance().cacheArticle(cached);
      ArticleDataManager.getInstance().loadArticleDetailIfMissing(52L, listener);
      waitFor("the fetched article", () -> opened.size() == 2);
      assertEquals("Why We Need Sleep", opened.get(1).getTitle());
      assertTrue(ArticleDataManager.getInstance().getCachedArticle(52L).getAuthor().contains("seven to nine hours"));
   }

   @Test
   public void favouritesComeNewestFirstAndAreKeptOnce() {
      com.tormevex.TestSupport.startServer();
      for (long id : new long[]{51, 53, 51, 55}) {
         ReadItem item = new ReadItem();
         item.setId(id);
         item.setTitle("article " + id);
         ArticleDataManager.getInstance().addFavorite(item);
      }
      List<ReadItem> favourites = ArticleDataManager.getInstance().getFavorites();
      assertEquals(3, favourites.size());
      assertEquals("article 55", favourites.get(0).getTitle());
      assertEquals("article 51", favourites.get(2).getTitle());
      assertEquals("[\"51\",\"53\",\"55\"]", SuperDataMan.getPref("read_article_favor", ""));
   }

   @Test
   public void anArticleThatCannotBeFetchedIsToasted() {
      Tabhome home = ScreenTests.home(READ_TAB);
      ReadItem missing = new ReadItem();
      missing.setId(999);
      ReadBrowserActivity.openArticle(missing, home);
      waitFor("the toast", () -> "无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
      assertNull(Shadows.shadowOf(home).getNextStartedActivity());
   }
}
