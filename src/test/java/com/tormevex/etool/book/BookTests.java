package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.TestSupport;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.book.db.HSQLDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the book tests share: a clean start, a book as the server sends it, screens' texts. */
final class BookTests {
   /**
    * Holds static helpers only.
    */
   private BookTests() {
   }

   /**
    * Starts the server and forgets what earlier tests left: the book files on disk and the data
    * managers that hold on to an earlier test's database and lists.
    */
   static void cleanStart() {
      TestSupport.startServer();
      File dir = new File(BookDataMan.BOOK_PATH);
      File[] files = dir.listFiles();
      // listFiles gives null when the book folder does not exist yet.
      if (files != null) {
         for (File f : files) f.delete();
      }
      // Dropping the singletons makes the next getter build a fresh manager against this test's
      // database.
      TestSupport.forget(HSQLDataMan.class, "instance");
      TestSupport.forget(BookDataMan.class, "bookDataMan");
      TestSupport.forget(BookDownloadDataMan.class, "bookDownloadDataMan");
      // A static flag, so an edit mode left on by one test would carry into the next.
      BookDataMan.editable = false;
   }

   /** The book with its chapter list, fetched as the screens fetch it. */
   static Book fetchBook(long id) {
      List<Book> found = new ArrayList<Book>();
      // The callback may run on another thread. The list holds its result, because the anonymous
      // class can only capture effectively final locals.
      BookDataMan.getBookDataMan().pullBookByBookId(id, new HttpModuleHandleListener() {
         public void onComplete(Object url, Object data) {
            found.add(((BookData) data).getDatas());
         }

         // A failure adds nothing, so the wait below never sees the book.
         public void onFail(Object url, String error) {
         }
      });
      TestSupport.waitFor("book " + id, () -> !found.isEmpty());
      return found.get(0);
   }

   static BookDetailActivity openDetail(Book book) {
      Intent intent = new Intent().putExtra("book", book);
      return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
   }

   /** Waits for the screen the activity starts next and checks it is of the given class. */
   static Intent nextStarted(Activity from, Class<? extends Activity> type) {
      return nextStarted(from, type.getName());
   }

   static Intent nextStarted(Activity from, String type) {
      // getNextStartedActivity takes the intent off the queue, so the first one found is kept in a
      // holder the lambda can fill.
      List<Intent> next = new ArrayList<Intent>();
      TestSupport.waitFor(type + " to start", () -> {
         Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
         if (intent != null) next.add(intent);
         return !next.isEmpty();
      });
      // The intent is compared by class name, so the string overload works without the class.
      if (!type.equals(next.get(0).getComponent().getClassName())) {
         throw new AssertionError("started " + next.get(0).getComponent().getClassName());
      }
      return next.get(0);
   }
}
