package com.tormevex.etool.book;

import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.db.HSQLDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
   @Before
   public void setUp() {
      // Each test starts from the state BookTests.cleanStart sets up.
      BookTests.cleanStart();
   }

   @Test
   public void detailShowsChaptersSizeAndCommentsAndPutsTheBookOnTheShelfAndOff() {
      BookDetailActivity detail = BookTests.openDetail(BookTests.fetchBook(101));
      TextView size = (TextView) detail.findViewById(AppResources.IdRes.detail_size);
      TextView comments = (TextView) detail.findViewById(AppResources.IdRes.comment_summary);
      waitFor("the size", () -> size.getText().toString().matches("大小：[0-9.]+ KB"));
      // two seeded; comments posted by other tests stay on the server
      waitFor("the comment count", () -> comments.getText().toString().matches(" {3}([2-9]|[1-9][0-9]+)"));
      assertEquals("The Little Garden", ((TextView) detail.findViewById(AppResources.IdRes.detail_title)).getText().toString());
      assertEquals("总共3个章节", ((TextView) detail.findViewById(AppResources.IdRes.chapter_count)).getText().toString());
      ListView chapters = (ListView) detail.findViewById(AppResources.IdRes.chapter_list);
      // Position 2 is chapter 2. Its row shows the name twice, then the size in KB.
      assertTrue(TestSupport.texts(chapters.getAdapter().getView(2, null, chapters))
            .matches("\\[Chapter 2 The First Seed]\\[Chapter 2 The First Seed]\\[[0-9.]+ KB]"));

      TextView shelf = (TextView) detail.findViewById(AppResources.IdRes.shelf_button);
      // The shelf button toggles. The book is in the table only while it is on the shelf.
      shelf.performClick();
      assertEquals("已添加到书架", ShadowToast.getTextOfLatestToast());
      assertEquals("从书架移除", shelf.getText().toString());
      assertTrue(HSQLDataMan.getDbDataManager().isExistBook(101));
      assertEquals(1, HSQLDataMan.getDbDataManager().listFavoriteBook().size());
      shelf.performClick();
      assertEquals("已从书架中移除", ShadowToast.getTextOfLatestToast());
      assertEquals("加入书架", shelf.getText().toString());
      assertFalse(HSQLDataMan.getDbDataManager().isExistBook(101));

      comments.performClick();
      // The comment count opens the comments screen with the book id as a long.
      assertEquals(101L, BookTests.nextStarted(detail, "com.tormevex.etool.comment.CommentActivity").getLongExtra("targetId", 0));

      // Tapping a chapter hands the reader the whole chapter, content included.
      chapters.performItemClick(chapters.getChildAt(2), 2, 0);
      BookChapter opened = (BookChapter) BookTests.nextStarted(detail, BookBrowserActivity.class).getSerializableExtra("chapter");
      assertEquals("Chapter 2 The First Seed", opened.getName());
      assertTrue(opened.getContent().contains("planted a small seed"));
   }
}
