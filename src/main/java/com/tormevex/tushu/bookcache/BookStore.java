/*
 * Singleton that fetches book data over HTTP and caches it, both as string and int preferences and
 * as files in one flat directory. Each fetch method builds an API_ENDPOINT URL and hands it to
 * postRequestParsed together with the caller's callback and a parser for that response type.
 * Reading progress lives in preferences under per-book keys. addReadedBook must run before
 * updateBookInfo can change anything, because only it creates the record. Book JSON and chapter
 * texts go to files named from book and chapter ids. fetchBookContent chains these pieces: it
 * requests the detail and every chapter, and its callbacks persist the results.
 */
package com.tormevex.tushu.bookcache;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.tushu.callback.ResultCallback;
import com.tormevex.tushu.translate.GsonHolder;
import com.tormevex.tushu.util.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图书数据管理
 * 
 */
public class BookStore extends BaseApi
{
	/**
	 * In-memory list of read book ids. It is empty until loadReadedBooks replaces it, so
	 * containsReaded answers false before the first load.
	 */
	private List<String> readBooks = new ArrayList<String>();

	private static BookStore instance;

	/**
	 * Lazy creation under the class lock, so concurrent first calls still share one instance. The
	 * constructor is private, so this is the only instance.
	 */
	public static synchronized BookStore getInstance()
	{
		if (instance == null)
		{
			instance = new BookStore();
		}
		return instance;
	}

	private BookStore()
	{
	}

	public void clearBookFiles()
	{
		File dir = new File(BookStore.BOOK_DIR);
		if (dir.exists() && dir.isDirectory())
		{
			// Deletes each direct entry of BOOK_DIR without recursing; File.delete fails on a
			// non-empty subdirectory, so such a directory stays.
			for (File f : dir.listFiles())
				f.delete();
		}
	}

	public boolean containsReaded(String bookId)
	{
		return readBooks.contains(bookId);
	}

	public List<String> loadReadedBooks()
	{
		String json = getStringPref("config_book_readed_bookinfo", "[]");
		// The stored value is a JSON array; the "[]" default yields an empty list, not null. This
		// call replaces readBooks, so earlier references to the old list stop tracking it.
		readBooks = GsonHolder.getInstance().getGson().fromJson(json, List.class);
		return readBooks;
	}
	
	/**
	 * 保存图书列表
	 */
	public void saveBookIndex(ChapterList index)
	{
		String json = GsonHolder.getInstance().getGson().toJson(index);
		putStringPref("config_book_index", json);
	}

	/**
	 * 配置图书的显示语言
	 */
	public void setLanguageType(Long bookId, int languageType)
	{
		// One key per book, e.g. bookId 42 gives "config_book_languagetype_42"; an unset book
		// reads back as 0.
		putIntPref("config_book_languagetype_" + bookId, languageType);
	}

	public int getLanguageType(Long bookId)
	{
		return getIntPref("config_book_languagetype_" + bookId, 0);
	}

	/**
	 * 获取图书列表
	 */
	public ChapterList getBookIndex()
	{
		// The "{}" default parses to an empty ChapterList object, so an absent cache yields an
		// object rather than null.
		String json = getStringPref("config_book_index", "{}");
		return GsonHolder.getInstance().getGson().fromJson(json, ChapterList.class);
	}

	public BookInfo getBookInfo(String bookId)
	{
		// The "{}" default parses to a BookInfo whose book is null; that null is how an unknown id
		// is detected, and it is turned into a null return.
		String json = getStringPref("config_book_bookinfo_" + bookId, "{}");
		BookInfo info = GsonHolder.getInstance().getGson().fromJson(json, BookInfo.class);
		if (info.getBook() == null)
			return null;
		return info;
	}

	public void updateBookInfo(String bookId, int pages, double progress, int copies)
	{
		// Only an existing record is changed; for an id never passed to addReadedBook this does
		// nothing.
		BookInfo info = getBookInfo(bookId);
		if (info != null)
		{
			info.setPages(pages);
			info.setProgress(progress);
			info.setCopies(copies);
			String json = GsonHolder.getInstance().getGson().toJson(info);
			putStringPref("config_book_bookinfo_" + bookId, json);
		}
	}

	/**
	 * 添加当前读过的书
	 */
	public void addReadedBook(String bookId, Book book)
	{
		String json = getStringPref("config_book_readed_bookinfo", "[]");
		// loadReadedBooks returns the list it just stored in readBooks, so readedBooks and
		// readBooks are the same object. The add on readBooks is therefore what gets serialized
		// below.
		List<String> readedBooks = loadReadedBooks();
		// Adding an id that is already present changes nothing, and its existing BookInfo is kept.
		if (!readBooks.contains(bookId))
		{
			readBooks.add(bookId);
			json = GsonHolder.getInstance().getGson().toJson(readedBooks);
			putStringPref("config_book_readed_bookinfo", json);
			BookInfo info = getBookInfo(bookId);
			// A BookInfo is created only when none is stored, so pages, progress and copies saved
			// earlier survive.
			if (info == null)
			{
				info = new BookInfo(book);
				json = GsonHolder.getInstance().getGson().toJson(info);
				putStringPref("config_book_bookinfo_" + bookId, json);
			}
		}
	}

	/**
	 * 获取某本书的目录
	 */
	public void fetchBookDetail(Long bookId, ResultCallback callback)
	{
		Book params = new Book();
		// An empty Book is sent as the body and the id travels in the query string.
		// BookDetailParser turns the response into a BookResponse.
		postRequestParsed(ApiConstants.API_ENDPOINT + "h=QuerySimpleDetailBookHandler&id=" + bookId, params, callback, new BookDetailParser(this));
	}

	public void fetchChapterList(Long chapterId, ResultCallback callback)
	{
		Book params = new Book();
		// The id goes in the query string; ChapterListParser turns the reply into a single
		// ChapterResponse, which ChapterDetailCallback expects.
		postRequestParsed(ApiConstants.API_ENDPOINT + "h=QueryDetailBookChapterHandler&id=" + chapterId, params, callback, new ChapterListParser(this));
	}

	/**
	 * 获取图书列表
	 */
	public void fetchBookIndex(ResultCallback callback)
	{
		Book params = new Book();
		// Same handler as fetchMall; this path parses the reply as a ChapterList.
		postRequestParsed(ApiConstants.API_ENDPOINT + "h=QueryBookIndexHandler", params, callback, new BookIndexParser(this));
	}

	public void saveMall(BookShelf mall)
	{
		String json = GsonHolder.getInstance().getGson().toJson(mall);
		putStringPref("cache_book_mall", json);
	}
	
	public BookShelf getMall()
	{
		// The empty default makes getMall return null when nothing has been cached, unlike
		// getBookIndex.
		String json = getStringPref("cache_book_mall", "");
		if(TextUtils.isEmpty(json))
			return null;
		return GsonHolder.getInstance().getGson().fromJson(json, BookShelf.class);
	}
	
	/**
	 * 获取图书列表
	 */
	public void fetchMall(ResultCallback callback)
	{
		Book params = new Book();
		// Same handler as fetchBookIndex, but MallParser reads the reply as a BookShelf.
		postRequestParsed(ApiConstants.API_ENDPOINT + "h=QueryBookIndexHandler", params, callback, new MallParser(this));
	}
	
	public static boolean cacheEnabled = false;
	/**
	 * Absolute path shared by every book and chapter file; all names are flat within it.
	 */
	public static final String BOOK_DIR = "/sdcard/bookreader/tushu/book";

	public static boolean isBookFileExists(String fileName)
	{
		String bookDir = BookStore.BOOK_DIR;
		String filePath = bookDir + "/" + fileName;
		File f = new File(filePath);
		return f.exists();
	}

	public static String getBookFilePath(String fileName)
	{
		return BookStore.BOOK_DIR + "/" + fileName;
	}

	private void ensureDirectory()
	{
		File dir = new File(BookStore.BOOK_DIR);
		if (!dir.exists())
		{
			// mkdirs also creates missing parents; its result is not checked.
			dir.mkdirs();
		}
	}

	/**
	 * 持久化一本书
	 */
	public void saveBook(Book book)
	{
		// Books without at least one chapter are not written. The write overwrites book_<id>.txt,
		// e.g. id 42 gives ".../book/book_42.txt".
		if (book == null || book.getChapters() == null || book.getChapters().size() < 1)
			return;
		ensureDirectory();
		String filePath = getBookFilePath("book_" + book.getBookId() + ".txt");
		FileUtils.writeFile(GsonHolder.getInstance().getGson().toJson(book), filePath);
	}

	/**
	 * 加载一本书至内存
	 */
	public Book loadBook(Long bookId)
	{
		ensureDirectory();
		String filePath = getBookFilePath("book_" + bookId + ".txt");
		String json = FileUtils.readFile(filePath);
		Book loadedBook = null;
		try
		{
			// Malformed JSON is caught and gives null; Gson also returns null for null input.
			loadedBook = GsonHolder.getInstance().getGson().fromJson(json, Book.class);
		}
		catch (JsonSyntaxException e)
		{
		}
		return loadedBook;
	}

	/**
	 * 根据分类获取书籍列表
	 */
	public void fetchBookByCategory(String category, int page, ResultCallback callback)
	{
		Book params = new Book();

		String url = null;
		try
		{
			// The category is UTF-8 percent-encoded; e.g. page 2 with "a b" adds "page=2&k=a+b".
			// UTF-8 is always available, so the error branch does not run in practice. If it did,
			// onError(null, null) is called and no request is sent.
			url = ApiConstants.API_ENDPOINT + "h=QueryBookByCategoryHandler&page=" + page + "&k=" + URLEncoder.encode(category, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			callback.onError(null, null);
			return;
		}
		postRequestParsed(url, params, callback, new CategoryParser(this));
	}

	/**
	 * 按关键字搜索书籍
	 */
	public void searchBook(String keyword, int page, ResultCallback callback)
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try
		{
			// Keyword and page go in as name-value pairs instead of in the URL, and the keyword is
			// already URL-encoded here. If encoding failed, the request would still go out with a
			// partial list.
			list.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
			list.add(new BasicNameValuePair("page", String.valueOf(page)));
		}
		catch (UnsupportedEncodingException e)
		{
		}
		postRequestParsed(ApiConstants.API_ENDPOINT + "h=QueryBookByKeywordHandler", list, callback, new SearchParser(this));
	}

	/**
	 * 持久化章节
	 */
	public void saveChapter(Long bookId, Long chapterId, Chapter chapter)
	{
		ensureDirectory();
		// getDisplayText falls back to content, so a chapter with content but no display text is
		// still saved. When both are empty, nothing is written.
		if (!TextUtils.isEmpty(chapter.getDisplayText()))
		{
			if (!TextUtils.isEmpty(chapter.getPath()))
			{
				String chFilePath = getBookFilePath("book_" + bookId + "_" + chapterId + "_ch.txt");
				FileUtils.writeFile(chapter.getPath(), chFilePath);
			}
			if (!TextUtils.isEmpty(chapter.getSummary()))
			{
				String biFilePath = getBookFilePath("book_" + bookId + "_" + chapterId + "_bi.txt");
				FileUtils.writeFile(chapter.getSummary(), biFilePath);
			}
			// The main text file is written after the optional _ch and _bi files. isChapterSaved
			// checks only this file, so by the time it reports true, any non-empty path and
			// summary are already on disk.
			String filePath = getBookFilePath("book_" + bookId + "_" + chapterId + ".txt");
			FileUtils.writeFile(chapter.getDisplayText(), filePath);
		}
	}

	public boolean isChapterSaved(Long bookId, Long chapterId)
	{
		String filePath = getBookFilePath("book_" + bookId + "_" + chapterId + ".txt");
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * 加载章节至内存
	 */
	public String loadChapter(Long bookId, Chapter chapter)
	{
		// Each of the three files overwrites its field only when it holds non-empty text, so
		// existing values survive missing files. The raw main-file text is returned even when it
		// is empty.
		String filePath = getBookFilePath("book_" + bookId + "_" + chapter.getChapterId() + ".txt");
		String text = FileUtils.readFile(filePath);
		if (!TextUtils.isEmpty(text))
		{
			chapter.setDisplayText(text);
		}

		String chFilePath = getBookFilePath("book_" + bookId + "_" + chapter.getChapterId() + "_ch.txt");
		String chText = FileUtils.readFile(chFilePath);
		if (!TextUtils.isEmpty(chText))
		{
			chapter.setPath(chText);
		}

		String biFilePath = getBookFilePath("book_" + bookId + "_" + chapter.getChapterId() + "_bi.txt");
		String biText = FileUtils.readFile(biFilePath);
		if (!TextUtils.isEmpty(biText))
		{
			chapter.setSummary(biText);
		}
		return text;
	}

	/**
	 * 获取整本书的内容
	 */
	public void fetchBookContent(Book book)
	{
		if (book == null)
			return;

		// 获取书籍详情并保存
		getInstance().fetchBookDetail(book.getBookId(), new BookIndexCallback(this));

		if (book.getChapters() != null)
		{
			for (Chapter c : book.getChapters())
			{
				// The callback receives the book's own Chapter object, so a successful reply also
				// updates that object in memory.
				getInstance().fetchChapterList(c.getChapterId(), new ChapterDetailCallback(this, c, book));
			}
		}
	}

}
