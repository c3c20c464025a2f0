package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

   @Test
   public void searchFindsABookWhoseWholeTextIsThenCachedOnDisk() {
      startServer();
      BookStore.getInstance().clearBookFiles();
      List<Object> results = new ArrayList<Object>();
      BookStore.getInstance().searchBook("garden", 0, new ResultCallback() {
         public void onResult(Object request, Object result) {
            results.add(result);
         }

         public void onError(Object request, String error) {
            results.add(error);
         }
      });
      waitFor("the search", () -> !results.isEmpty());
      List<Book2> found = ((ChapterList) results.get(0)).getChapters();
      assertEquals(1, found.size());
      Book2 book = found.get(0);
      assertEquals("The Little Garden", book.getTitle());

      BookCacheManager manager = BookCacheManager.getInstance();
      String id = String.valueOf(book.getBookId());
      assertTrue(manager.canDownload(id));
      manager.downloadBook(book);
      assertTrue(!manager.canDownload(id));
      waitFor("the whole book on disk", () -> manager.isDownloaded(id));
      for (Chapter chapter : book.getChapters()) {
         assertTrue(BookStore.getInstance().isChapterSaved(book.getBookId(), chapter.getChapterId()));
         assertTrue(BookStore.getInstance().loadChapter(book.getBookId(), chapter).length() > 0);
      }
   }
}
