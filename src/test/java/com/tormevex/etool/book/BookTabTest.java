package com.tormevex.etool.book;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.book.db.HSQLDataMan;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.tushu.R;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's book tab: the mall, the header tabs and search button, the bookshelf; whole-book downloads. */
@RunWith(RobolectricTestRunner.class)
public class BookTabTest {
   /**
    * Set by bookTab and read by nextStarted, which catches the screens the home activity starts.
    */
   private Tabhome home;

   @Before
   public void setUp() {
      // The book files and the data-manager singletons outlive a test, so each test starts from
      // nothing.
      BookTests.cleanStart();
   }

   /** Opens the home screen at its book tab; the shelf reads the favourites as the screen comes up. */
   private View bookTab() {
      // setup() runs the activity up to resumed, and that is when the shelf reads the favourites.
      // Favourites saved after this call do not show.
      home = Robolectric.buildActivity(Tabhome.class).setup().get();
      return TestSupport.homeTab(home, 0).getView();
   }

   /**
    * The mall's list and the shelf's grid share the book_list id, so the lookup goes through
    * container_view to reach the shelf's one.
    */
   private static GridView shelfGrid(View page) {
      return (GridView) page.findViewById(AppResources.IdRes.container_view).findViewById(AppResources.IdRes.book_list);
   }

   @Test
   public void mallShowsCategoriesWithCoversOpensMoreAndRefreshesOnPull() {
      View tab = bookTab();
      ListView list = (ListView) tab.findViewById(AppResources.IdRes.swipe_refresh_layout).findViewById(AppResources.IdRes.book_list);
      // The mall loads from the server off the main thread, so the test waits for the two
      // categories.
      waitFor("the mall", () -> list.getAdapter().getCount() == 2);
      View classic = list.getChildAt(0);
      assertEquals("[经典读物][更多][The Little Garden][A Trip to the Sea][The Clockmaker's Cat][Stars over the Village]"
            + "[The Brave Little Boat]", TestSupport.texts(classic));
      assertEquals("[童话故事][更多][The Clockmaker's Cat][The Brave Little Boat]", TestSupport.texts(list.getChildAt(1)));
      ViewGroup covers = (ViewGroup) classic.findViewById(AppResources.IdRes.books_container);
      // Covers load after the rows. Child 4 is the fifth and last cover of the classic row.
      waitFor("the covers", () -> ((ImageView) covers.getChildAt(4).findViewById(AppResources.IdRes.cover)).getDrawable() != null);

      classic.findViewById(AppResources.IdRes.more_area).performClick();
      Intent more = BookTests.nextStarted(home, QueryCategoryBookActivity.class);
      assertEquals("classic", more.getStringExtra("type"));
      assertEquals("经典读物", more.getStringExtra("showType"));

      // Emptying the cached mall means the count of 2 below can only come from the pull writing
      // the cache again.
      SuperDataMan.savePref("cache_book_mall", "");
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.findViewById(AppResources.IdRes.swipe_refresh_layout);
      ScreenTests.pull(refresh);
      // The pull shows the spinner at once, before the load ends.
      assertTrue(refresh.isRefreshing());
      waitFor("the refresh to end", () -> !refresh.isRefreshing());
      assertEquals(2, BookDataMan.getBookDataMan().getCacheBookMall().getDatas().size());
      assertEquals(2, list.getAdapter().getCount());

      // With no active network, a pull does not start a refresh.
      Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      ScreenTests.pull(refresh);
      assertFalse(refresh.isRefreshing());
   }

   @Test
   public void headerTabsSwitchPagesAndTheSearchButtonOpensSearch() {
      View tab = bookTab();
      ViewPager pager = (ViewPager) tab.findViewById(R.id.book_pager);
      TextView shelf = (TextView) tab.findViewById(R.id.shelf_tab);
      shelf.performClick();
      assertEquals(1, pager.getCurrentItem());
      // The shelf tab's text colour changes between selected and unselected, so each state is
      // checked.
      assertEquals(0xff808080, shelf.getCurrentTextColor());
      tab.findViewById(R.id.article_tab).performClick();
      assertEquals(2, pager.getCurrentItem());
      assertEquals(0xff333333, shelf.getCurrentTextColor());
      tab.findViewById(R.id.mall_tab).performClick();
      assertEquals(0, pager.getCurrentItem());

      tab.findViewById(R.id.query_btn).performClick();
      BookTests.nextStarted(home, QueryBookActivity.class);
   }

   @Test
   public void shelfPageListsFavouritesDownloadsAWholeBookAndOpensIt() {
      // Saved before the screen opens, because the shelf reads the favourites only as it comes up.
      HSQLDataMan.getDbDataManager().saveFavoriteBook(BookTests.fetchBook(102));
      View tab = bookTab();
      tab.findViewById(R.id.shelf_tab).performClick();
      GridView grid = shelfGrid(tab);
      assertEquals(1, grid.getAdapter().getCount());
      View cell = grid.getChildAt(0);
      assertEquals("[A Trip to the Sea]", TestSupport.texts(cell));
      // a cell shown in edit mode gets its download button back when edit mode ends
      BookIndexAdapter<?> shelf = (BookIndexAdapter<?>) grid.getAdapter();
      shelf.setEditable(true);
      // A view made while editable is passed back as the recycled view. That recycled path is what
      // has to restore the button.
      View edited = shelf.getView(0, null, grid);
      shelf.setEditable(false);
      assertEquals(View.VISIBLE, shelf.getView(0, edited, grid).findViewById(AppResources.IdRes.download).getVisibility());

      View download = cell.findViewById(AppResources.IdRes.download);
      download.performClick();
      // The button hides as soon as the download starts, before it ends.
      assertEquals(View.GONE, download.getVisibility());
      // The download manager takes the id as a string; the chapter cache takes longs.
      waitFor("the download", () -> BookDownloadDataMan.getBookDataMan().isDownloaded("102"));
      assertTrue(BookDataMan.getBookDataMan().isExistBookChapterCache(102L, 10201L));
      assertTrue(BookDataMan.getBookDataMan().isExistBookChapterCache(102L, 10202L));

      // A tap opens the detail screen, which gets the Book as the serializable "book" extra.
      grid.performItemClick(cell, 0, 0);
      assertEquals("A Trip to the Sea", ((Book) BookTests.nextStarted(home, BookDetailActivity.class)
            .getSerializableExtra("book")).getTitle());
   }

   @Test
   public void myBooksFromTheMeTabListsTheFavouritesAndWantsANetworkToDownload() {
      HSQLDataMan.getDbDataManager().saveFavoriteBook(BookTests.fetchBook(101));
      HSQLDataMan.getDbDataManager().saveFavoriteBook(BookTests.fetchBook(103));
      home = Robolectric.buildActivity(Tabhome.class).setup().get();
      TestSupport.homeTab(home, 5).getView().findViewById(R.id.settings_mybook_row).performClick();
      MyBookActivity books = Robolectric.buildActivity(MyBookActivity.class,
            BookTests.nextStarted(home, MyBookActivity.class)).setup().get();
      GridView grid = (GridView) books.findViewById(AppResources.IdRes.book_list);
      assertEquals(2, grid.getAdapter().getCount());
      // The grid keeps the order the favourites were saved in: 101, then 103.
      assertEquals("[The Little Garden][The Clockmaker's Cat]", TestSupport.texts(grid));

      ConnectivityManager cm = (ConnectivityManager) books.getSystemService(Context.CONNECTIVITY_SERVICE);
      // The network is cut on MyBookActivity's own connectivity manager, which the download button
      // checks.
      Shadows.shadowOf(cm).setActiveNetworkInfo(null);
      View download = grid.getChildAt(0).findViewById(AppResources.IdRes.download);
      download.performClick();
      assertEquals("请检查网络连接，再重试", ShadowToast.getTextOfLatestToast());
      // Without a network the button stays visible, so the download can be tried again.
      assertEquals(View.VISIBLE, download.getVisibility());
   }

   @Test
   public void aWholeBookDownloadCountsOnlyUnsavedChaptersAndAFailedOneMayStartAgain() {
      BookDownloadDataMan downloads = BookDownloadDataMan.getBookDataMan();
      BookChapter saved = new BookChapter();
      saved.setContent("saved before");
      // One chapter is cached before the whole-book download, to show that it is left alone.
      BookDataMan.getBookDataMan().putCacheChapterContent(101L, 10101L, saved);
      downloads.cacheAllBook(BookTests.fetchBook(101));
      // Once cacheAllBook is called, the book no longer needs a download, even before any chapter
      // arrives.
      assertFalse(downloads.isNeedDownloaded("101"));
      waitFor("the download", () -> downloads.isDownloaded("101"));
      assertTrue(BookDataMan.getBookDataMan().isExistBookChapterCache(101L, 10102L));
      assertTrue(BookDataMan.getBookDataMan().isExistBookChapterCache(101L, 10103L));
      BookChapter first = new BookChapter();
      first.setChapter(10101L);
      // The chapter saved earlier keeps its content and is not fetched again.
      assertEquals("saved before", BookDataMan.getBookDataMan().getCacheChapterContent(101L, first));
      assertFalse(downloads.isNeedDownloaded("101"));

      // A book with only an id cannot be cached. After the failure toast it needs a download again
      // and is not marked downloaded.
      downloads.cacheAllBook(GsonProvider.getInstance().getGson().fromJson("{\"id\":999}", Book.class));
      waitFor("the failure", () -> "缓存图书失败".equals(ShadowToast.getTextOfLatestToast()));
      assertTrue(downloads.isNeedDownloaded("999"));
      assertFalse(downloads.isDownloaded("999"));
   }

   @Test
   public void cachingAllChaptersKeepsTheirTranslations() {
      BookDataMan.getBookDataMan().cacheAllBookChapters(BookTests.fetchBook(102));
      BookChapter train = new BookChapter();
      train.setChapter(10201L);
      // getCacheChapterContent fills the chapter's translation in passing, so the condition reads
      // it back from train.
      waitFor("the chapter and its translation", () -> BookDataMan.getBookDataMan().getCacheChapterContent(102L, train) != null
            && train.getChContent() != null && train.getChContent().contains("太阳还没升起"));
   }
}
