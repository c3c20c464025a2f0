package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.stub.StubServer;
import com.tormevex.tushu.AppLaunch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {
   @Before
   public void setUp() {
      BookTests.cleanStart();
      // The word-book button toggles. A "garden" left over from an earlier run would make the
      // first tap remove it.
      WordBookManager.getInstance().removeWord("garden");
   }

   /**
    * Ignores how the wait ends, for callers that only check the started intent.
    */
   static final BookBrowserActivity.WaitListener NO_WAIT = new BookBrowserActivity.WaitListener() {
      public void success() {
      }

      public void fail() {
      }
   };

   static BookBrowserActivity startReader(Intent intent) {
      return Robolectric.buildActivity(BookBrowserActivity.class, intent).setup().get();
   }

   /** Opens the reader as the detail screen's read button does. */
   static BookBrowserActivity readFromDetail(BookDetailActivity detail) {
      detail.findViewById(AppResources.IdRes.read_button).performClick();
      return startReader(BookTests.nextStarted(detail, BookBrowserActivity.class));
   }

   static String chapterName(Activity reader) {
      return ((TextView) reader.findViewById(AppResources.IdRes.chapterName)).getText().toString();
   }

   /** A quick swipe across the page from (fromX, fromY) to (toX, toY). */
   static void swipe(Activity reader, float fromX, float fromY, float toX, float toY) {
      // The touch goes down at t, moves four times 10 ms apart at 1/5 to 4/5 of the way, and lifts
      // at t + 50.
      long t = SystemClock.uptimeMillis();
      reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
      for (int i = 1; i <= 4; i++) {
         reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
               fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
      }
      reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
   }

   static void nextPage(Activity reader) {
      // A right-to-left swipe. Its moves land at x 232, 184, 136 and 88.
      swipe(reader, 280, 200, 40, 200);
   }

   static void previousPage(Activity reader) {
      // A left-to-right swipe goes back a page.
      swipe(reader, 40, 200, 280, 200);
   }

   @Test
   public void fromTheAppsStartTheReaderIsLeftByItsCloseButtonAndEnteredAgain() {
      FragmentActivity home = (FragmentActivity) AppLaunch.launchToHome();
      ListView mall = (ListView) TestSupport.homeTab(home, 0).getView().findViewById(AppResources.IdRes.book_list);
      // The mall's first row holds a book container. Its first child is tapped.
      waitFor("the mall", () -> mall.getAdapter().getCount() == 2);
      ((ViewGroup) mall.getChildAt(0).findViewById(AppResources.IdRes.books_container)).getChildAt(0).performClick();
      BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, BookTests.nextStarted(home, BookDetailActivity.class)).setup().get();
      // The reader is entered twice to show that closing it does not block a second visit.
      for (int visit = 1; visit <= 2; visit++) {
         detail.findViewById(AppResources.IdRes.read_button).performClick();
         ActivityController<BookBrowserActivity> reader = Robolectric.buildActivity(BookBrowserActivity.class,
               BookTests.nextStarted(detail, BookBrowserActivity.class)).setup();
         assertEquals("Chapter 1 The Empty Roof", chapterName(reader.get()));
         reader.get().findViewById(AppResources.IdRes.closeButton).performClick();
         assertTrue(reader.get().isFinishing());
         // The closed reader's lifecycle is run to its end before the next visit.
         reader.pause().stop().destroy();
      }
   }

   @Test
   public void readerTurnsChaptersAndReopensAtTheStoredChapter() {
      BookDetailActivity detail = BookTests.openDetail(BookTests.fetchBook(101));
      BookBrowserActivity reader = readFromDetail(detail);
      assertEquals("Chapter 1 The Empty Roof", chapterName(reader));
      assertEquals("The Little Garden", ((TextView) reader.findViewById(AppResources.IdRes.bookTitle)).getText().toString());

      // Each swipe in this book moves on a whole chapter.
      nextPage(reader);
      assertEquals("Chapter 2 The First Seed", chapterName(reader));
      nextPage(reader);
      assertEquals("Chapter 3 Rain", chapterName(reader));
      previousPage(reader);
      assertEquals("Chapter 2 The First Seed", chapterName(reader));
      reader.finish();

      // Reopening from the detail screen starts at chapter 2, the last one shown.
      BookBrowserActivity again = readFromDetail(detail);
      assertEquals("Chapter 2 The First Seed", chapterName(again));
      assertEquals("继续阅读", ((TextView) BookTests.openDetail(BookTests.fetchBook(101))
            .findViewById(AppResources.IdRes.read_button)).getText().toString());
   }

   @Test
   public void languageButtonsShowTheTranslationsAChapterHas() {
      BookDetailActivity detail = BookTests.openDetail(BookTests.fetchBook(101));
      BookBrowserActivity reader = readFromDetail(detail);
      View panel = reader.findViewById(AppResources.IdRes.queryPanel);
      assertEquals(View.GONE, panel.getVisibility());
      // A downward swipe in the middle of the page brings up the panel.
      swipe(reader, 160, 100, 160, 300);
      assertEquals(View.VISIBLE, panel.getVisibility());
      // Chapter 1 has translations, so the Chinese and bilingual buttons show and the
      // original-text button does not.
      assertEquals(View.GONE, reader.findViewById(AppResources.IdRes.contentButton).getVisibility());
      assertEquals(View.VISIBLE, reader.findViewById(AppResources.IdRes.bilingualButton).getVisibility());
      View chinese = reader.findViewById(AppResources.IdRes.chineseButton);
      assertEquals(View.VISIBLE, chinese.getVisibility());

      // The Chinese view is a new reader, and the old one finishes.
      chinese.performClick();
      BookBrowserActivity inChinese = startReader(BookTests.nextStarted(reader, BookBrowserActivity.class));
      assertTrue(reader.isFinishing());
      BookWebView page = (BookWebView) inChinese.findViewById(AppResources.IdRes.mainWebView);
      assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("安娜住在一栋灰色楼房的顶层。"));
      assertEquals(View.VISIBLE, inChinese.findViewById(AppResources.IdRes.contentButton).getVisibility());
      assertEquals(View.GONE, inChinese.findViewById(AppResources.IdRes.chineseButton).getVisibility());

      android.widget.ListView chapters = (android.widget.ListView) detail.findViewById(AppResources.IdRes.chapter_list);
      // Chapter 3 has no translation, so both language buttons stay hidden.
      chapters.performItemClick(null, 3, 0);
      BookBrowserActivity untranslated = startReader(BookTests.nextStarted(detail, BookBrowserActivity.class));
      assertEquals("Chapter 3 Rain", chapterName(untranslated));
      assertEquals(View.GONE, untranslated.findViewById(AppResources.IdRes.chineseButton).getVisibility());
      assertEquals(View.GONE, untranslated.findViewById(AppResources.IdRes.bilingualButton).getVisibility());
      assertTrue(Shadows.shadowOf((BookWebView) untranslated.findViewById(AppResources.IdRes.mainWebView))
            .getLastLoadDataWithBaseURL().data.contains("Soon the roof was a garden."));
   }

   @Test
   public void aTappedWordIsLookedUpAndAddedToTheWordBook() {
      BookBrowserActivity reader = readFromDetail(BookTests.openDetail(BookTests.fetchBook(101)));
      BookWebView page = (BookWebView) reader.findViewById(AppResources.IdRes.mainWebView);
      BookBrowserActivity.ReadBrowserApi api =
            (BookBrowserActivity.ReadBrowserApi) Shadows.shadowOf(page).getJavascriptInterface("readBrowserApi");
      assertTrue(api.isCanCatchWord());
      View result = reader.findViewById(AppResources.IdRes.resultPanel);
      TextView word = (TextView) reader.findViewById(AppResources.IdRes.wordText);
      TextView spell = (TextView) reader.findViewById(AppResources.IdRes.spellText);
      // a word the dictionary has no phonetic for hides the phonetic, the next word shows it again
      api.showTranslate("roof", "Soon the roof was a garden.", "0.5", "0.4");
      waitFor("the unknown word", () -> "roof".equals(word.getText().toString()));
      assertEquals(View.GONE, spell.getVisibility());
      api.showTranslate("garden", "Soon the roof was a garden.", "0.5", "0.4");

      // The "roof" result is still on screen, so the wait checks the word as well as the
      // visibility.
      waitFor("the word's meaning", () -> result.getVisibility() == View.VISIBLE && "garden".equals(word.getText().toString()));
      assertTrue(((TextView) reader.findViewById(AppResources.IdRes.meanText)).getText().toString().startsWith("n. 花园；菜园;"));
      assertEquals("美/ˈɡɑːrdn/", spell.getText().toString());
      assertEquals(View.VISIBLE, spell.getVisibility());

      View add = reader.findViewById(AppResources.IdRes.wordBookButton);
      add.performClick();
      assertEquals("已添加到单词本", ShadowToast.getTextOfLatestToast());
      assertTrue(WordBookManager.getInstance().containsWord("garden"));
      add.performClick();
      assertFalse(WordBookManager.getInstance().containsWord("garden"));
   }

   @Test
   public void readingPositionIsStoredOnlyForABookOpenedBeforeAndOutOfRangeFallsBackToChapterOne() {
      Book book = BookTests.fetchBook(102);
      BookDataMan data = BookDataMan.getBookDataMan();
      // Marking a book that was never opened stores nothing.
      data.markBookPosition("102", 1, 0d, 1);
      assertNull(data.getBookInfo("102"));

      data.addReadedBook("102", book);
      // Chapter position 1 with page 2 is stored.
      data.markBookPosition("102", 1, 320d, 2);
      assertEquals(1, data.getBookInfo("102").getLastPos());
      assertEquals(2, data.getBookInfo("102").getPage());
      // Adding the book again keeps its stored position.
      data.addReadedBook("102", book);
      assertEquals(1, data.getBookInfo("102").getLastPos());

      BookDetailActivity host = BookTests.openDetail(book);
      assertEquals("继续阅读", ((TextView) host.findViewById(AppResources.IdRes.read_button)).getText().toString());
      // Position 1 opens "Chapter 2 The Ocean", so positions count chapters from 0.
      BookBrowserActivity.open(book, host, NO_WAIT);
      assertEquals("Chapter 2 The Ocean", ((BookChapter) BookTests.nextStarted(host, BookBrowserActivity.class)
            .getSerializableExtra("chapter")).getName());

      // Position 7 is past the last chapter, so opening falls back to chapter 1.
      data.markBookPosition("102", 7, 640d, 3);
      BookBrowserActivity.open(book, host, NO_WAIT);
      Intent fallback = BookTests.nextStarted(host, BookBrowserActivity.class);
      assertEquals("Chapter 1 The Train", ((BookChapter) fallback.getSerializableExtra("chapter")).getName());
      // the page saved in another chapter is not applied to this one
      BookBrowserActivity reader = startReader(fallback);
      BookWebView page = (BookWebView) reader.findViewById(AppResources.IdRes.mainWebView);
      page.getWebViewClient().onPageFinished(page, null);
      // The reader stays on page 1, not the stored page 3.
      assertEquals(1, (int) reader.pageIndex);
   }

   @Test
   public void readingABookWhoseChapterIsCachedEndsTheWait() {
      BookChapter first = new BookChapter();
      first.setContent("Anna lived on the top floor.");
      BookDataMan.getBookDataMan().putCacheChapterContent(101L, 10101L, first);
      FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
      // An array lets the anonymous listener set the flag.
      boolean[] done = new boolean[1];
      BookBrowserActivity.openByBookId(101L, host, null, new BookBrowserActivity.WaitListener() {
         public void success() {
            done[0] = true;
         }

         public void fail() {
         }
      });
      // With a chapter of book 101 already cached, opening by id reaches success.
      waitFor("the wait to end", () -> done[0]);
      assertEquals("Chapter 1 The Empty Roof", chapterName(startReader(BookTests.nextStarted(host, BookBrowserActivity.class))));
   }

   @Test
   public void aChineseWordIsLookedUpAsItIs() throws Exception {
      BookBrowserActivity reader = readFromDetail(BookTests.openDetail(BookTests.fetchBook(101)));
      StubServer server = StubServer.start();
      List<String> asked = new CopyOnWriteArrayList<String>();
      // The dictionary endpoint is swapped for one that records the query and answers empty JSON.
      StubServer.Endpoint dictionary = server.on("dict.youdao.com/jsonresult", r -> {
         asked.add(r.param("q"));
         return StubServer.Reply.json("{}");
      });
      try {
         BookWebView page = (BookWebView) reader.findViewById(AppResources.IdRes.mainWebView);
         ((BookBrowserActivity.ReadBrowserApi) Shadows.shadowOf(page).getJavascriptInterface("readBrowserApi"))
               .showTranslate("花园", "安娜有一个花园。", "0.5", "0.4");
         waitFor("the lookup", () -> !asked.isEmpty());
      } finally {
         // The endpoint returned by the swap is put back, so later tests get the usual dictionary.
         server.on("dict.youdao.com/jsonresult", dictionary);
      }
      // The Chinese word reaches the dictionary unchanged.
      assertEquals("花园", asked.get(0));
   }
}
