package com.tormevex.etool.book.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads whole books into the BookDataMan files: the book, then each chapter not saved yet. A
 * book whose chapters are all saved is kept in the id list stored under
 * "config_book_downloaded_bookinfo".
 */
public class BookDownloadDataMan extends SuperDataMan {
	private static final String DOWNLOADED_KEY = "config_book_downloaded_bookinfo";

	private static BookDownloadDataMan bookDownloadDataMan;

	/**
	 * Chapters still to come, per book id; a book is in here only while its download runs.
	 */
	private Map<String, Integer> pendingChapters = new HashMap<String, Integer>();

	private BookDownloadDataMan() {
	}

	/**
	 * Created once; synchronized so two first callers get the same instance.
	 */
	public static synchronized BookDownloadDataMan getBookDataMan() {
		if (bookDownloadDataMan == null) {
			bookDownloadDataMan = new BookDownloadDataMan();
		}
		return bookDownloadDataMan;
	}

	public List<String> getDownloadedBooks() {
		// Read from preferences on every call, so each call returns a new list; a null result from
		// Gson becomes an empty list.
		List<String> ids = GsonProvider.getInstance().getGson().fromJson(getPref(DOWNLOADED_KEY, "[]"),
				new TypeToken<List<String>>() {
				}.getType());
		return ids == null ? new ArrayList<String>() : ids;
	}

	public boolean isDownloaded(String bookId) {
		return getDownloadedBooks().contains(bookId);
	}

	/**
	 * True when the book is not downloaded whole and no download of it is running; a failed
	 * download may be started again.
	 */
	public boolean isNeedDownloaded(String bookId) {
		return !isDownloaded(bookId) && !pendingChapters.containsKey(bookId);
	}

	public void cacheAllBook(final Book book) {
		if (book == null) {
			return;
		}
		// This string form is the key both in pendingChapters and in the stored downloaded list.
		final String id = String.valueOf(book.getId());
		// Marked before the first request, so a second start is refused while this one runs.
		pendingChapters.put(id, 0);
		BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
			@Override
			public void onFail(Object param, String error) {
				ToastUtil.show("缓存图书失败");
				pendingChapters.remove(id);
			}

			@Override
			public void onComplete(Object param, Object object) {
				BookData data = (BookData) object;
				if (data == null || data.getDatas() == null) {
					ToastUtil.show("缓存图书失败");
					pendingChapters.remove(id);
					return;
				}
				// The book is saved before its chapters, so it stays cached even when a chapter
				// later fails.
				BookDataMan.getBookDataMan().putCacheBook(data.getDatas());
				cacheChapters(id, data.getDatas());
			}
		});
	}

	/**
	 * Counts only the chapters not saved yet, and counts each of them down once when it is saved;
	 * the last one marks the book downloaded.
	 */
	private void cacheChapters(final String id, final Book book) {
		List<BookChapter> missing = new ArrayList<BookChapter>();
		if (book.getChapters() != null) {
			for (BookChapter chapter : book.getChapters()) {
				// Chapters already saved are skipped, so a restarted download fetches only what is
				// still missing.
				if (!BookDataMan.getBookDataMan().isExistBookChapterCache(book.getId(), chapter.getChapter())) {
					missing.add(chapter);
				}
			}
		}
		// Nothing missing: the book counts as downloaded without any chapter request.
		if (missing.isEmpty()) {
			markDownloaded(id);
			return;
		}
		// Replaces the 0 placeholder with the number of requests about to go out; 5 missing
		// chapters start the count at 5.
		pendingChapters.put(id, missing.size());
		for (final BookChapter chapter : missing) {
			BookDataMan.getBookDataMan().pullBookChapterById(chapter.getChapter(), new HttpModuleHandleListener() {
				@Override
				public void onFail(Object param, String error) {
					// One failed chapter drops the book from pending without marking it
					// downloaded, so the download may be started again.
					pendingChapters.remove(id);
				}

				@Override
				public void onComplete(Object param, Object object) {
					BookChapterData data = (BookChapterData) object;
					if (data == null || data.getDatas() == null || TextUtils.isEmpty(data.getDatas().getContent())) {
						ToastUtil.show("读取文章数据失败");
						pendingChapters.remove(id);
						return;
					}
					chapter.initContent(data.getDatas());
					BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
					Integer left = pendingChapters.get(id);
					// A chapter of a download that has failed meanwhile is kept but no longer counted.
					if (left == null) {
						return;
					}
					// With 3 missing the count goes 3, then 2, then 1, and the third save marks
					// the book.
					if (left <= 1) {
						markDownloaded(id);
					} else {
						pendingChapters.put(id, left - 1);
					}
				}
			});
		}
	}

	/**
	 * Adds the id only when absent, so marking the same book twice leaves one entry.
	 */
	private void markDownloaded(String id) {
		pendingChapters.remove(id);
		List<String> ids = getDownloadedBooks();
		if (!ids.contains(id)) {
			ids.add(id);
			savePref(DOWNLOADED_KEY, GsonProvider.getInstance().getGson().toJson(ids));
		}
	}
}
