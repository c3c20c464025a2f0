/*
 * Singleton that fetches and caches book data. Each pull or query method builds an API URL and
 * passes it to the inherited handle method with a converter that parses the JSON reply into
 * BookData, BookChapterData, BooksList or BookMall. Small state, namely read-book ids, per-book
 * position and language, the last index and a mall snapshot, goes through the inherited preference
 * calls. Whole books and chapter texts are written as files under BOOK_PATH. cacheAllBookChapters
 * pulls a book and each of its chapters and writes what arrives to that file cache.
 */
package com.tormevex.etool.book.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookDataMan extends SuperDataMan {
	public static final String BOOK_PATH = "/sdcard/readerapp/tushu/book";
	
	public static boolean editable = false;
	
	/**
	 * Deletes only the entries directly inside BOOK_PATH, and does nothing if the directory is
	 * missing; a subdirectory that still holds files is not removed.
	 */
	public void deleteCache(){
		File file = new File(BOOK_PATH);
		if(file.exists() && file.isDirectory()){
			for(File f: file.listFiles()){
				f.delete();
			}
		}
	}
	
	private BookDataMan() {
	}
	
	/**
	 * Filled by getReadedBook. isReadedBook sees only what the last load or addReadedBook left
	 * here, and the list is empty before either runs.
	 */
	private List<String> readedBooks = new ArrayList<String>();
	
	public boolean isReadedBook(String id){
		return readedBooks.contains(id);
	}
	
	public List<String> getReadedBook(){
		String s = getPref("config_book_readed_bookinfo", "[]");
		// Parsed as a raw List, so the elements are whatever Gson makes of the stored JSON; the
		// ids saved by addReadedBook are strings.
		readedBooks = GsonProvider.getInstance().getGson().fromJson(s, List.class);
		
		return readedBooks;
	}

	public void putCacheLastIndexBook(BooksList book) {
		savePref("config_book_index",
				GsonProvider.getInstance().getGson().toJson(book));
	}
	
	public void saveLanguageType(Long id, int position){
		// There is one key per book id, such as config_book_languagetype_7, and getLanguageType
		// returns 0 when none was saved.
		savePref("config_book_languagetype_"+id, position);
	}
	
	public int getLanguageType(Long id){
		return getPref("config_book_languagetype_"+id, 0);
	}

	public BooksList getCacheLastIndexBook() {
		// With the "{}" default, Gson returns an empty BooksList rather than null when nothing was
		// cached.
		String s = getPref("config_book_index",
				"{}");
		return GsonProvider.getInstance().getGson().fromJson(s,
				BooksList.class);
	}
	
	public BookInfo getBookInfo(String id){
		String json = getPref("config_book_bookinfo_"+id, "{}");
		BookInfo b =  GsonProvider.getInstance().getGson().fromJson(json, BookInfo.class);
		// A stored or default "{}" parses to a BookInfo without a book, which is reported as null.
		if(b.getBook() == null)
			return null;
		return b;
	}
	
	/**
	 * Only books that already have a BookInfo, as created by addReadedBook, are updated. For
	 * example, id "42" with chapter 3, offset 0.5 and page 7 rewrites config_book_bookinfo_42 with
	 * those three values.
	 */
	public void markBookPosition(String id, int chapter, double offset, int page){
		BookInfo bookInfo = getBookInfo(id);
		if(bookInfo != null){
			bookInfo.setLastPos(chapter);
			bookInfo.setOffset(offset);
			bookInfo.setPage(page);
			
			String json = GsonProvider.getInstance().getGson().toJson(bookInfo);
			savePref("config_book_bookinfo_"+id, json);
		}
	}
	
	public void addReadedBook(String id, Book book){
		getPref("config_book_readed_bookinfo", "[]");
		// books and readedBooks are the same freshly loaded list, so adding to the field changes
		// what is saved below.
		List<String> books = getReadedBook();
		// A known id leaves the list and its BookInfo untouched. A new id is appended and gets a
		// BookInfo built from book, unless one is already stored.
		if(!readedBooks.contains(id)){
			readedBooks.add(id);
			savePref("config_book_readed_bookinfo", GsonProvider.getInstance().getGson().toJson(books));
			if(getBookInfo(id) == null){
				BookInfo b = new BookInfo(book);
				String json = GsonProvider.getInstance().getGson().toJson(b);
				savePref("config_book_bookinfo_"+id, json);
			}
		}
	}

	public void pullBookByBookId(Long bookId,
			HttpModuleHandleListener bookHttpListener) {
		String url = "http://ebook.example/api/api.s?h=QuerySimpleDetailBookHandler&id="
				+ bookId;
		Book bookParam = new Book();

		// Any parse error is swallowed and null is returned, so the listener gets a null result;
		// the other converters follow the same pattern.
		handle(url, bookParam, bookHttpListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Object obj = null;
				try {
					obj = GsonProvider.getInstance().getGson().fromJson(json, BookData.class);
				} catch (Exception e) {
				}
				return obj;
			}
		});
	}

	public void pullBookChapterById(Long chapterId, HttpModuleHandleListener listener) {
		String url = "http://ebook.example/api/api.s?h=QueryDetailBookChapterHandler&id="
				+ chapterId;
		Book bookParam = new Book();

		handle(url, bookParam, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Object obj = null;
				try {
					obj = GsonProvider.getInstance().getGson()
							.fromJson(json, BookChapterData.class);
				} catch (Exception e) {
				}
				return obj;
			}
		});
	}

	public void pullBookIndex(HttpModuleHandleListener bookHttpListener) {
		Book book = new Book();
		String url = "http://ebook.example/api/api.s?h=QueryBookIndexHandler";
		handle(url, book, bookHttpListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Object obj = null;
				try {
					obj = GsonProvider.getInstance().getGson().fromJson(json, BooksList.class);
				} catch (Exception e) {
				}
				return obj;
			}
		});
	}

	public void putCacheBookMall(BookMall bookMall) {
		savePref("cache_book_mall", GsonProvider.getInstance().getGson().toJson(bookMall));
	}

	public BookMall getCacheBookMall() {
		String s = getPref("cache_book_mall", "");
		if (TextUtils.isEmpty(s))
			return null;

		return GsonProvider.getInstance().getGson().fromJson(s, BookMall.class);
	}
	
	public void pullBookMall(HttpModuleHandleListener bookHttpListener){
		Book b = new Book();
		// Uses the same handler URL as pullBookIndex but parses the reply as BookMall.
		String url = "http://ebook.example/api/api.s?h=QueryBookIndexHandler";
		handle(url, b, bookHttpListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Object obj = null;
				try{
					obj = GsonProvider.getInstance().getGson().fromJson(json, BookMall.class);
				}catch(Exception e){ }
				return obj;
			}
		});
	}

	private static BookDataMan bookDataMan;

	/**
	 * Lazily creates the one shared instance; synchronized so that concurrent first calls create
	 * only one.
	 */
	public static synchronized BookDataMan getBookDataMan() {
		if (bookDataMan == null) {
			bookDataMan = new BookDataMan();
		}
		return bookDataMan;
	}

	private void checkCacheBase() {
		File parent = new File(BOOK_PATH);
		if (!parent.exists())
			parent.mkdirs();
	}

	public static boolean isExistFile(String filename) {
		String filePath = BOOK_PATH + "/" + filename;
		return new File(filePath).exists();
	}

	public static String getFile(String filename) {
		return BOOK_PATH + "/" + filename;
	}

	public void putCacheBook(Book book) {
		// A book with a null or empty chapter list is not written, so getCacheBook finds no file
		// for it.
		if (book != null && book.getChapters() != null
				&& book.getChapters().size() >= 1) {
			checkCacheBase();
			// For example, book id 5 is stored as BOOK_PATH/book_5.txt.
			String filePath = getFile("book_" + book.getId() + ".txt");
			FileUtil.writeFileString(GsonProvider.getInstance().getGson().toJson(book),
					filePath);
		}
	}

	public Book getCacheBook(Long bookId) {
		checkCacheBase();
		String filePath = getFile("book_" + bookId + ".txt");
		String jsonStr = FileUtil.getStrByFile(filePath);

		// Malformed JSON yields null, while other exceptions still propagate.
		try {
			return GsonProvider.getInstance().getGson().fromJson(jsonStr, Book.class);
		} catch (JsonSyntaxException e) {

		}
		return null;
	}

	public void queryBooksByCategory(String keyword, int page,
			HttpModuleHandleListener httpListener) {
		Book bookParam = new Book();
		String url = null;
		try {
			// The keyword is URL-encoded as UTF-8 into the query string. If encoding throws, the
			// listener gets onFail(null, null) and no request is made.
			url = "http://ebook.example/api/api.s?h=QueryBookByCategoryHandler&page="
					+ page + "&k=" + URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			httpListener.onFail(null, null);
			return;
		}

		handle(url, bookParam, httpListener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Object obj = null;
				try {
					obj = GsonProvider.getInstance().getGson().fromJson(json, BooksList.class);
				} catch (JsonSyntaxException e) {
				}
				return obj;
			}
		});

	}

	public void queryBook(String keyword, int page,
			HttpModuleHandleListener bookHttpListener) {
		// The keyword and page are sent as name-value pairs through the handle overload that takes
		// a list, not in the URL.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		try {
			nvps.add(new BasicNameValuePair("k", URLEncoder.encode(keyword,
					"utf-8")));
			nvps.add(new BasicNameValuePair("page", String.valueOf(page)));
		} catch (UnsupportedEncodingException e) {
		}
		handle("http://ebook.example/api/api.s?h=QueryBookByKeywordHandler", nvps, bookHttpListener,
				new IHttpJsonConvert() {
					@Override
					public Object convert(String json) {
						Object obj = null;
						try {
							obj = GsonProvider.getInstance().getGson()
									.fromJson(json, BooksList.class);
						} catch (JsonSyntaxException e) {
						}
						return obj;
					}
				});
	}

	public void putCacheChapterContent(Long bookId, Long chapterId, BookChapter bc) {
		checkCacheBase();
		// Nothing is written when the chapter has no text, even if translations exist.
		if (!TextUtils.isEmpty(bc.getContent())) {
			// For book 5 and chapter 12 the files are book_5_12_ch.txt, book_5_12_bi.txt and
			// book_5_12.txt, in that order. Empty translations are not written.
			if (!TextUtils.isEmpty(bc.getChContent())) {
				String chFilePath = getFile("book_" + bookId + "_" + chapterId + "_ch.txt");
				FileUtil.writeFileString(bc.getChContent(), chFilePath);
			}
			if (!TextUtils.isEmpty(bc.getBiContent())) {
				String biFilePath = getFile("book_" + bookId + "_" + chapterId + "_bi.txt");
				FileUtil.writeFileString(bc.getBiContent(), biFilePath);
			}
			String filePath = getFile("book_" + bookId + "_" + chapterId + ".txt");
			FileUtil.writeFileString(bc.getContent(), filePath);

		}
	}

	public boolean isExistBookChapterCache(Long bookId, Long chapterId) {
		// Only the main text file is checked; the translation files are optional.
		String filePath = getFile("book_" + bookId + "_" + chapterId + ".txt");
		return new File(filePath).exists();
	}

	/**
	 * Reads the main, Chinese and bilingual files in turn and sets each onto bookChapter only when
	 * it is non-empty, so absent files leave existing values and getContent's fallback in place.
	 * Returns the main text exactly as read.
	 */
	public String getCacheChapterContent(Long bookId, BookChapter bookChapter) {
		String filePath = getFile("book_" + bookId + "_" + bookChapter.getChapter() + ".txt");
		String jsonStr = FileUtil.getStrByFile(filePath);
		if (!TextUtils.isEmpty(jsonStr))
			bookChapter.setContent(jsonStr);
		String content = jsonStr;

		filePath = getFile("book_" + bookId + "_" + bookChapter.getChapter() + "_ch.txt");
		jsonStr = FileUtil.getStrByFile(filePath);
		if (!TextUtils.isEmpty(jsonStr))
			bookChapter.setChContent(jsonStr);
		filePath = getFile("book_" + bookId + "_" + bookChapter.getChapter() + "_bi.txt");
		jsonStr = FileUtil.getStrByFile(filePath);
		if (!TextUtils.isEmpty(jsonStr))
			bookChapter.setBiContent(jsonStr);

		return content;
	}

	public void cacheAllBookChapters(final Book book) {
		if (book != null) {
			// Issues the book request, then one request per chapter. Their listeners ignore
			// failures, and only a reply carrying data writes to the cache.
			getBookDataMan().pullBookByBookId(book.getId(),
					new HttpModuleHandleListener() {

						@Override
						public void onFail(Object param, String error) {
						}

						@Override
						public void onComplete(Object param, Object object) {
							BookData bc = (BookData) object;

							if (bc != null && bc.getDatas() != null) {
								getBookDataMan()
										.putCacheBook(bc.getDatas());
							}
						}
					});

			if (book.getChapters() != null) {
				for (final BookChapter chapter : book.getChapters()) {
					// Each listed chapter's number serves as the id for its detail request, and
					// its files are keyed by the passed book's id.
					getBookDataMan().pullBookChapterById(chapter.getChapter(),
							new HttpModuleHandleListener() {

								@Override
								public void onFail(Object param, String error) {
								}

								@Override
								public void onComplete(Object param,
										Object object) {
									BookChapterData bc = (BookChapterData) object;

									if (bc != null && bc.getDatas() != null) {
										if (!TextUtils.isEmpty(bc.getDatas()
												.getContent())) {
											// The chapter is given the fetched texts before
											// caching, because putCacheChapterContent writes them
											// from the chapter object.
											chapter.initContent(bc.getDatas());
											getBookDataMan()
													.putCacheChapterContent(
															book.getId(),
															chapter.getChapter(),
															chapter);
										} else {
											// Shown when a chapter reply has data but no content;
											// nothing is cached then.
											ToastUtil.show("读取文章数据失败");
										}
									}
								}
							});
				}
			}
		}
	}
}
