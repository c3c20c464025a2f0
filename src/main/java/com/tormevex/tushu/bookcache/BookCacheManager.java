/*
 * Keeps book download state in one lazily made instance. statusById holds each book's failed,
 * downloading or done status under its id as a string, pendingCount holds the chapters still to
 * fetch per book, and downloadedBooks mirrors a JSON id list kept in a string preference.
 * downloadBook marks a book downloading and then either fetches its detail, whose callback calls
 * downloadChapters, or calls downloadChapters at once. Chapter callbacks then count down until the
 * last one calls markDone and cacheBook.
 */
package com.tormevex.tushu.bookcache;

import com.tormevex.tushu.translate.GsonHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCacheManager extends BaseApi {
    private static BookCacheManager instance;

    public static final int STATUS_FAILED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;

    private List<String> downloadedBooks = new ArrayList<String>();
    private Map<String, Integer> statusById = new HashMap<String, Integer>();

    private BookCacheManager() {
    }

    void markFailed(Long bookId) {
        statusById.put(String.valueOf(bookId), STATUS_FAILED);
    }

    void markDone(Long bookId) {
        statusById.put(String.valueOf(bookId), STATUS_DONE);
    }

    private void markDownloading(Long bookId) {
        statusById.put(String.valueOf(bookId), STATUS_DOWNLOADING);
    }

    public boolean isDownloaded(String bookId) {
        return downloadedBooks.contains(bookId);
    }

    /**
     * Ids must be given as String.valueOf of the Long id, the form the mark methods store under. A
     * failed or unknown book can start; a downloading or already downloaded one can't.
     */
    public boolean canDownload(String bookId) {
        Integer status = statusById.get(bookId);
        return !isDownloaded(bookId) && (status == null || status != STATUS_DOWNLOADING);
    }

    public List<String> loadDownloadedBooks() {
        String buffer = getStringPref("config_book_downloaded_bookinfo", "[]");
        // Replaces the in-memory list with the stored one; with nothing stored, the default "[]"
        // gives an empty list.
        downloadedBooks = GsonHolder.getInstance().getGson().fromJson(buffer, List.class);
        return downloadedBooks;
    }

    public BookInfo loadBookInfo(String bookId) {
        String res = getStringPref("config_book_bookinfo_" + bookId, "{}");
        BookInfo bookInfo = GsonHolder.getInstance().getGson().fromJson(res, BookInfo.class);
        // With nothing stored, "{}" yields a BookInfo with no book, which is reported as null.
        if (bookInfo.getBook() == null) {
            return null;
        }
        return bookInfo;
    }

    public static synchronized BookCacheManager getInstance() {
        if (instance == null) {
            instance = new BookCacheManager();
            instance.loadDownloadedBooks();
        }
        return instance;
    }

    public void downloadBook(Book book) {
        if (book == null) {
            return;
        }

        // Marked before any fetch, so canDownload turns false while the download runs.
        markDownloading(book.getBookId());
        if (BookStore.getInstance().loadBook(book.getBookId()) == null) {
            BookStore.getInstance().fetchBookDetail(book.getBookId(), new BookCacheCallback(BookCacheManager.this, book));
        } else {
            downloadChapters(BookStore.getInstance().loadBook(book.getBookId()));
        }
    }

    // Number of chapters still to be cached, per book id
    private Map<Long, Integer> pendingCount = new HashMap<Long, Integer>();

    /**
     * Counts one chapter of the book as cached and gives the number still to be cached.
     */
    int countDown(Long bookId) {
        // Precondition: downloadChapters has set a count for this book; otherwise unboxing the
        // missing value throws NullPointerException.
        int left = pendingCount.get(bookId) - 1;
        pendingCount.put(bookId, left);
        return left;
    }

    /**
     * pendingCount is kept per book, so downloads of several books run side by side. A null
     * chapter list returns early and leaves the status as downloading.
     */
    void downloadChapters(Book book) {
        if (book.getChapters() == null) {
            return;
        }

        List<Chapter> chapterList = book.getChapters();
        // Example: 3 chapters with 1 already saved. The saved one counts 3 to 2 here, and the two
        // fetches count 2 to 1 and then 1 to 0 in their callbacks, the last of which finishes the
        // book. With all 3 saved, this loop reaches 0 itself, finishes the book and breaks.
        pendingCount.put(book.getBookId(), chapterList.size());
        for (Chapter chapter : chapterList) {
            if (BookStore.getInstance().isChapterSaved(book.getBookId(), chapter.getChapterId())) {
                if (countDown(book.getBookId()) <= 0) {
                    markDone(book.getBookId());
                    cacheBook(String.valueOf(book.getBookId()), book);
                    break;
                }
                continue;
            }

            BookStore.getInstance().fetchChapterList(chapter.getChapterId(),
                    new ChapterCacheCallback(BookCacheManager.this, chapter, book));
        }
    }

    public void cacheBook(String bookId, Book book) {
        String listStr = getStringPref("config_book_downloaded_bookinfo", "[]");
        // Reloads the list from preferences first, so buffers and downloadedBooks are the same
        // list. The id is added and written back only once, and a BookInfo is stored only when
        // none exists, so an existing one isn't overwritten.
        List<String> buffers = loadDownloadedBooks();
        if (!downloadedBooks.contains(bookId)) {
            downloadedBooks.add(bookId);
            listStr = GsonHolder.getInstance().getGson().toJson(buffers);
            putStringPref("config_book_downloaded_bookinfo", listStr);
            String buffer = null;
            if (loadBookInfo(bookId) == null) {
                BookInfo bookInfo = new BookInfo(book);
                buffer = GsonHolder.getInstance().getGson().toJson(bookInfo);
                putStringPref("config_book_bookinfo_" + bookId, buffer);
            }

        }

    }
}
