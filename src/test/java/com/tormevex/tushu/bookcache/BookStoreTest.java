package com.tormevex.tushu.bookcache;

import com.tormevex.TestSupport;
import com.tormevex.stub.StubServer;
import com.tormevex.tushu.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

   /** Runs a request of the store and gives its answer, or "error ..." when it failed. */
   static Object fetch(Consumer<ResultCallback> call) {
      // A one-slot array, because a captured local must be effectively final. A null result never
      // ends the wait.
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
      // Removes cached files so the downloads below must fetch everything again.
      BookStore.getInstance().clearBookFiles();
      Object result = fetch(callback -> BookStore.getInstance().searchBook("garden", 0, callback));
      List<Book> found = ((ChapterList) result).getChapters();
      assertEquals(1, found.size());
      Book book = found.get(0);
      assertEquals("The Little Garden", book.getTitle());

      BookCacheManager manager = BookCacheManager.getInstance();
      String id = String.valueOf(book.getBookId());
      // canDownload turns false as soon as a download starts, and true again if it fails, as book
      // 999 shows below.
      assertTrue(manager.canDownload(id));
      manager.downloadBook(book);
      assertTrue(!manager.canDownload(id));
      waitFor("the whole book on disk", () -> manager.isDownloaded(id));
      for (Chapter chapter : book.getChapters()) {
         assertTrue(BookStore.getInstance().isChapterSaved(book.getBookId(), chapter.getChapterId()));
         assertTrue(BookStore.getInstance().loadChapter(book.getBookId(), chapter).length() > 0);
      }
      // Chapter files are named book_<bookId>_<chapterId>_ch.txt, for example book 101, chapter
      // 10101.
      assertTrue(BookStore.isBookFileExists("book_101_10101_ch.txt"));
   }

   static Book book(long id) {
      Book book = new Book();
      book.setBookId(id);
      return book;
   }

   @Test
   public void aDownloadTakesTheFetchedChaptersAndAnUnknownBookMayBeTriedAgain() {
      startServer();
      BookStore.getInstance().clearBookFiles();
      // Drops the manager singleton so state from earlier tests does not carry over.
      TestSupport.forget(BookCacheManager.class, "instance");
      BookCacheManager manager = BookCacheManager.getInstance();
      manager.downloadBook(book(103));
      waitFor("the whole book", () -> manager.isDownloaded("103"));
      assertTrue(BookStore.getInstance().isChapterSaved(103L, 10302L));

      // The server does not know book 999, so its download fails and the id becomes downloadable
      // again.
      manager.downloadBook(book(999));
      assertFalse(manager.canDownload("999"));
      waitFor("the unknown book to fail", () -> manager.canDownload("999"));
   }

   @Test
   public void twoBooksDownloadingTogetherAreEachDoneWithTheirOwnChapters() throws Exception {
      StubServer server = StubServer.start();
      BookStore store = BookStore.getInstance();
      store.clearBookFiles();
      TestSupport.forget(BookCacheManager.class, "instance");
      BookCacheManager manager = BookCacheManager.getInstance();
      Book sea = ((ChapterList) fetch(callback -> store.searchBook("sea", 0, callback))).getChapters().get(0);
      store.fetchBookContent(sea);
      waitFor("the sea book on disk", () -> store.loadBook(102L) != null
            && store.isChapterSaved(102L, 10201L) && store.isChapterSaved(102L, 10202L));

      // the garden book's chapters are answered only when the test says so, its last one later
      CountDownLatch firstTwo = new CountDownLatch(1), last = new CountDownLatch(1);
      // chapters[0] holds what server.on returned. The new handler delegates to it, and the
      // finally block puts it back.
      String key = "api.books.example/bookapi/api.s?h=QueryDetailBookChapterHandler";
      StubServer.Endpoint[] chapters = new StubServer.Endpoint[1];
      chapters[0] = server.on(key, r -> {
         long id = r.longParam("id", -1);
         // id / 100 == 101 picks ids 10100 to 10199, for example 10103 / 100 = 101. Chapter 10103
         // waits on its own latch.
         if (id / 100 == 101) (id == 10103 ? last : firstTwo).await(10, TimeUnit.SECONDS);
         return chapters[0].handle(r);
      });
      try {
         manager.downloadBook(book(101));
         waitFor("the garden book's detail", () -> store.loadBook(101L) != null);
         // The sea book is already on disk, so it counts as downloaded at once while the garden
         // book is held.
         manager.downloadBook(sea);
         assertTrue(manager.isDownloaded("102"));
         firstTwo.countDown();
         waitFor("two garden chapters", () -> store.isChapterSaved(101L, 10101L) && store.isChapterSaved(101L, 10102L));
         // Two of the three garden chapters saved is not yet downloaded.
         assertFalse(manager.isDownloaded("101"));
         last.countDown();
         waitFor("the whole garden book", () -> manager.isDownloaded("101"));
      } finally {
         firstTwo.countDown();
         last.countDown();
         server.on(key, chapters[0]);
      }
   }

   @Test
   public void theMallTheIndexAndACategoryPageAreFetchedAndTheMallIsKept() {
      startServer();
      BookStore store = BookStore.getInstance();
      BookShelf mall = (BookShelf) fetch(store::fetchMall);
      assertEquals("经典读物", mall.getBooks().get(0).getDisplayTitle());
      assertEquals(5, mall.getBooks().get(0).getChapters().size());
      // After saveMall, getMall returns the kept mall without a fetch.
      store.saveMall(mall);
      assertEquals(2, store.getMall().getBooks().size());
      assertEquals(5, ((ChapterList) fetch(store::fetchBookIndex)).getChapters().size());
      List<Book> secondPage = ((ChapterList) fetch(callback -> store.fetchBookByCategory("classic", 1, callback))).getChapters();
      assertEquals(1, secondPage.size());
      assertEquals("The Brave Little Boat", secondPage.get(0).getTitle());
   }

   @Test
   public void aBookIsFetchedWholeForReadingAndItsProgressKept() {
      startServer();
      BookStore store = BookStore.getInstance();
      store.clearBookFiles();
      Book book = ((ChapterList) fetch(callback -> store.searchBook("sea", 0, callback))).getChapters().get(0);
      store.fetchBookContent(book);
      waitFor("the book and its chapters on disk", () -> store.loadBook(book.getBookId()) != null
            && book.getChapters().stream().allMatch(c -> store.isChapterSaved(book.getBookId(), c.getChapterId())));
      assertEquals("A Trip to the Sea", store.loadBook(book.getBookId()).getTitle());
      assertTrue(BookStore.isBookFileExists("book_102_10201_ch.txt"));

      String id = String.valueOf(book.getBookId());
      // Progress is keyed by the id string, and 0.5 is read back unchanged.
      store.addReadedBook(id, book);
      store.updateBookInfo(id, 40, 0.5, 1);
      assertTrue(store.loadReadedBooks().contains(id));
      assertEquals(0.5, store.getBookInfo(id).getProgress(), 0);
   }
}
