package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

   /** Runs a request of the store and gives its answer, or "error ..." when it failed. */
   static Object fetch(Consumer<ResultCallback> call) {
      Object[] answer = new Object[1];
      call.accept(new ResultCallback() {
         public void onResult(Object request, Object result) {
            answer[0] = result;
         }

         public void onError(Object request, String error) {
            answer[0] = "error " + error;
         }
      });
      waitFor("the answer", () -> answer[0] != null);
      return answer[0];
   }

   @Test
   public void searchFindsABookWhoseWholeTextIsThenCachedOnDisk() {
      startServer();
      BookStore.getInstance().clearBookFiles();
      Object result = fetch(callback -> BookStore.getInstance().searchBook("garden", 0, callback));
      List<Book2> found = ((ChapterList) result).getChapters();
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

   @Test
   public void theMallTheIndexAndACategoryPageAreFetchedAndTheMallIsKept() {
      startServer();
      BookStore store = BookStore.getInstance();
      BookShelf mall = (BookShelf) fetch(store::fetchMall);
      assertEquals("经典读物", mall.getBooks().get(0).getDisplayTitle());
      assertEquals(5, mall.getBooks().get(0).getChapters().size());
      store.saveMall(mall);
      assertEquals(2, store.getMall().getBooks().size());
      assertEquals(5, ((ChapterList) fetch(store::fetchBookIndex)).getChapters().size());
      List<Book2> secondPage = ((ChapterList) fetch(callback -> store.fetchBookByCategory("classic", 1, callback))).getChapters();
      assertEquals(1, secondPage.size());
      assertEquals("The Brave Little Boat", secondPage.get(0).getTitle());
   }

   @Test
   public void aBookIsFetchedWholeForReadingAndItsProgressKept() {
      startServer();
      BookStore store = BookStore.getInstance();
      store.clearBookFiles();
      Book2 book = ((ChapterList) fetch(callback -> store.searchBook("sea", 0, callback))).getChapters().get(0);
      store.fetchBookContent(book);
      waitFor("the book and its chapters on disk", () -> store.loadBook(book.getBookId()) != null
            && book.getChapters().stream().allMatch(c -> store.isChapterSaved(book.getBookId(), c.getChapterId())));
      assertEquals("A Trip to the Sea", store.loadBook(book.getBookId()).getTitle());

      String id = String.valueOf(book.getBookId());
      store.addReadedBook(id, book);
      store.updateBookInfo(id, 40, 0.5, 1);
      assertTrue(store.loadReadedBooks().contains(id));
      assertEquals(0.5, store.getBookInfo(id).getProgress(), 0);
   }
}
