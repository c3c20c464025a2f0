package com.tormevex.etool.book;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category list and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
   @Before
   public void setUp() {
      BookTests.cleanStart();
   }

   /** Scrolls the list to its end and taps "加载更多" when it is there; false when it is not. */
   static boolean tapLoadMore(ListView list) {
      // The last book row comes to the top; the footer row below it cannot be selected.
      list.setSelection(list.getCount() - 2);
      // A short idle lets the list lay out at the new selection before its children are read.
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
      for (int i = 0; i < list.getChildCount(); i++) {
         View row = list.getChildAt(i);
         // The footer is the only row whose whole text is this. Its first child, the button, takes
         // the click.
         if (TestSupport.texts(row).equals("[加载更多]")) {
            ((android.view.ViewGroup) row).getChildAt(0).performClick();
            return true;
         }
      }
      return false;
   }

   static String rowTexts(ListView list, int position) {
      // A fresh row view is built from the adapter, whether or not the row is on screen.
      return TestSupport.texts(list.getAdapter().getView(position, null, list));
   }

   @Test
   public void categoryListPagesUntilAnEmptyPageAndOpensABook() {
      // The showType extra becomes the page title. The type extra picks the category.
      Intent intent = new Intent().putExtra("type", "classic").putExtra("showType", "经典读物");
      QueryCategoryBookActivity screen = Robolectric.buildActivity(QueryCategoryBookActivity.class, intent).setup().get();
      ListView list = (ListView) screen.findViewById(AppResources.IdRes.book_list);
      assertEquals("经典读物", ((TextView) screen.findViewById(AppResources.IdRes.page_title)).getText().toString());
      waitFor("the first page", () -> screen.adapter.getCount() == 4);

      // a load-more that fails for want of a network is asked again for the same page
      ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = cm.getActiveNetworkInfo();
      // With no active network the tap still finds the footer but loads nothing.
      Shadows.shadowOf(cm).setActiveNetworkInfo(null);
      assertTrue(tapLoadMore(list));
      Shadows.shadowOf(cm).setActiveNetworkInfo(network);
      // Tapped again with the network back, the same page is fetched and adds its one book: 4 + 1
      // = 5.
      assertTrue(tapLoadMore(list));
      waitFor("the second page", () -> screen.adapter.getCount() == 5);
      assertTrue(tapLoadMore(list));
      // The empty page removes the footer, so tapping stops finding it.
      waitFor("the empty page to end paging", () -> !tapLoadMore(list));
      assertEquals(5, screen.adapter.getCount());
      // List positions run one past the adapter's: a row sits before the books. Position 5 is the
      // fifth book.
      assertTrue(rowTexts(list, 5).startsWith("[The Brave Little Boat]"));

      list.performItemClick(list.getChildAt(1), 1, 0);
      Book opened = (Book) BookTests.nextStarted(screen, BookDetailActivity.class).getSerializableExtra("book");
      assertEquals("The Little Garden", opened.getTitle());
      assertEquals(3, opened.getChapters().size());
   }

   @Test
   public void searchListsMatchesAndToastsAnEmptyKeywordOrNoMatch() {
      QueryBookActivity screen = Robolectric.setupActivity(QueryBookActivity.class);
      EditText input = (EditText) screen.findViewById(AppResources.IdRes.search_input);
      View search = screen.findViewById(AppResources.IdRes.search_button);
      ListView list = (ListView) screen.findViewById(AppResources.IdRes.book_list);

      // An empty keyword only toasts.
      search.performClick();
      assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());

      input.setText("garden");
      search.performClick();
      waitFor("the match", () -> screen.adapter.getCount() == 1);
      assertEquals(View.VISIBLE, list.getVisibility());
      assertTrue(rowTexts(list, 1).matches("\\[The Little Garden]\\[[0-9.]+ KB]\\[共3章节]"));
      list.performItemClick(list.getChildAt(1), 1, 0);
      assertEquals("The Little Garden", ((Book) BookTests.nextStarted(screen, BookDetailActivity.class)
            .getSerializableExtra("book")).getTitle());

      input.setText("zebra");
      search.performClick();
      // No match is reported after the reply, so the toast is waited for.
      waitFor("the no-match toast", () -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
      assertEquals(0, screen.adapter.getCount());

      // Emptying the box shows the history panel, newest keyword first. The empty search left no
      // entry.
      input.setText("");
      GridView history = (GridView) screen.findViewById(AppResources.IdRes.history_grid);
      assertEquals(View.VISIBLE, screen.findViewById(AppResources.IdRes.history_panel).getVisibility());
      assertEquals("[zebra][garden]", TestSupport.texts(history.getAdapter().getView(0, null, history))
            + TestSupport.texts(history.getAdapter().getView(1, null, history)));
   }

   @Test
   public void historyKeepsEachKeywordOnceNewestFirstAndCanBeCleared() {
      QueryBookActivity screen = Robolectric.setupActivity(QueryBookActivity.class);
      EditText input = (EditText) screen.findViewById(AppResources.IdRes.search_input);
      View search = screen.findViewById(AppResources.IdRes.search_button);
      GridView history = (GridView) screen.findViewById(AppResources.IdRes.history_grid);
      // Searching "garden" again moves it to the front instead of adding a second entry.
      for (String word : new String[]{"garden", "sea", "garden"}) {
         input.setText(word);
         search.performClick();
      }
      input.setText("");
      assertEquals(2, history.getAdapter().getCount());
      assertEquals("garden", history.getAdapter().getItem(0));
      assertEquals("sea", history.getAdapter().getItem(1));

      // Tapping an entry fills the box and searches at once.
      history.performItemClick(history.getAdapter().getView(1, null, history), 1, 0);
      assertEquals("sea", input.getText().toString());
      waitFor("the sea search", () -> screen.adapter.getCount() == 1);
      // The screen's own adapter has no leading row, so the match is item 0.
      assertEquals("A Trip to the Sea", screen.adapter.getItem(0).getTitle());

      input.setText("");
      screen.findViewById(AppResources.IdRes.clear_history).performClick();
      assertEquals(0, history.getAdapter().getCount());
      // With the history empty, the clear button is hidden.
      assertEquals(View.GONE, screen.findViewById(AppResources.IdRes.clear_history).getVisibility());
   }
}
