/*
 * Shows one book's detail screen: a header with cover, title, size, chapter count, and read,
 * shelf, download and comment-summary controls sits above a list of the book's chapters. Callers
 * enter through openBookDetail, which uses a cached Book when one exists and otherwise fetches the
 * book, caches it and starts the activity with it as the "book" extra. onCreate reads that extra,
 * builds the header and the list, then fills the views through initData and loadData. The first
 * onResume fetches the book again to refresh title and size, and every onResume reloads the
 * comment summary. The book field is shared by all click handlers and may be replaced by that
 * refresh.
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.book.db.HSQLDataMan;
import com.tormevex.etool.comment.CommentDataManager;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情显示界面，展示基本信息，点击章节后打开书籍浏览界面
 */
public class BookDetailActivity extends EToolActivity {

    private TextView readButton;
    private ImageView coverView;
    private TextView titleView;
    private TextView sizeView;
    private View loadingView;
    private TextView chapterCountView;

    TextView summaryView;
    TextView shelfButton;
    TextView downloadButton;

    /**
     * Book on screen. It is set from the intent extra in onCreate and replaced by the fetched copy
     * in getAndRefreshBookDetailInfo, and the click handlers read it at click time, so they see
     * whichever copy is current.
     */
    Book book;

    /**
     * Holds the chapters. The ListView also carries one header view, so each list position is one
     * higher than the matching adapter index.
     */
    BookChapterAdapter chapterAdapter;

    private ListView chapterListView;

    //用于控制当第一次进入onResume时执行刷新书籍详情操作
    private boolean firstResume = true;

    /**
     * Opens the detail screen for this book's id, and the context must be an Activity because it
     * is cast. On a cache hit the cached Book is passed at once. Otherwise the screen opens only
     * after a successful fetch, and a null result or null data returns with no message, since only
     * onFail shows a toast.
     */
    public static void openBookDetail(Book book, Context context) {
        Book cached = BookDataMan.getBookDataMan().getCacheBook(book.getId());
        if(cached != null){
            BookForwardHelper.toBookDetailActivity((Activity) context, cached);
        }else{
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object task, String errorString) {
                    ToastUtil.show("加载文章失败");
                }

                @Override
                public void onComplete(Object task, Object data) {

                    BookData result = (BookData) data;
                    if (result == null || result.getDatas() == null) {
                        return;
                    }
                    // Caching before navigating lets the next openBookDetail for this id take the
                    // cache branch and skip the network.
                    BookDataMan.getBookDataMan().putCacheBook(result.getDatas());
                    BookForwardHelper.toBookDetailActivity((Activity) context, result.getDatas());
                }
            });
        }
    }

    /**
     * Same flow as the Book overload but keyed by a bare id, so a caller that holds only an id
     * needs no Book instance.
     */
    public static void openBookDetail(Long id, Context context) {
        Book cached = BookDataMan.getBookDataMan().getCacheBook(id);
        if(cached != null){
            BookForwardHelper.toBookDetailActivity((Activity) context, cached);
        }else{
            BookDataMan.getBookDataMan().pullBookByBookId(id, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object task, String errorString) {
                    ToastUtil.show("加载文章失败");
                }

                @Override
                public void onComplete(Object task, Object data) {

                    BookData result = (BookData) data;
                    if (result == null || result.getDatas() == null) {
                        return;
                    }
                    BookDataMan.getBookDataMan().putCacheBook(result.getDatas());
                    BookForwardHelper.toBookDetailActivity((Activity) context, result.getDatas());
                }
            });
        }
    }

    /**
     * Inflates the list header with attachToRoot false so that ListView.addHeaderView can attach
     * it, binds its views to the fields and wires their click handlers. It must run after book is
     * set, because it reads the chapters and the id straight away.
     */
    private View createHeaderView(ViewGroup parent) {
        View headerView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.book_detail_header, parent, false);

        coverView = (ImageView) headerView.findViewById(AppResources.IdRes.detail_cover);
        titleView = (TextView) headerView.findViewById(AppResources.IdRes.detail_title);
        sizeView = (TextView) headerView.findViewById(AppResources.IdRes.detail_size);
        chapterCountView = (TextView) headerView.findViewById(AppResources.IdRes.chapter_count);
        readButton = (TextView) headerView.findViewById(AppResources.IdRes.read_button);
        summaryView = (TextView) findViewById(AppResources.IdRes.comment_summary);

        shelfButton = (TextView) headerView.findViewById(AppResources.IdRes.shelf_button);
        downloadButton = (TextView) headerView.findViewById(AppResources.IdRes.download_button);

        loadingView = headerView.findViewById(AppResources.IdRes.loading_anchor);

        // A book with no chapter list counts as zero: null gives 总共0个章节, while a list of 12
        // chapters gives 总共12个章节.
        List<BookChapter> list = book.getChapters();
        if (list != null) {
            chapterCountView.setText("总共" + list.size() + "个章节");
        } else {
            chapterCountView.setText("总共0个章节");
        }

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reader by book id. Both wait callbacks are empty, so success or
                // failure does not change this screen.
                BookBrowserActivity.openByBookId(book.getId(), BookDetailActivity.this, null, new BookBrowserActivity.WaitListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });

        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLauncher.open(BookDetailActivity.this, book.getId(), book.getTitle(), "book");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the button stays visible so the user can try again. With a
                // network it is hidden before caching starts, so it cannot be pressed again on
                // this screen.
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.show("请检查网络连接，再重试");
                } else {
                    downloadButton.setVisibility(View.GONE);
                    BookDownloadDataMan.getBookDataMan().cacheAllBook(book);
                }
            }
        });

        shelfButton = (TextView) headerView.findViewById(AppResources.IdRes.shelf_button);
        shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shelf state is read from the database on each click, not from the button,
                // and the label, colour and background are then switched to match what was just
                // written.
                if (HSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                    HSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    shelfButton.setBackgroundResource(AppResources.DrawableRes.button_normal_bg);
                    shelfButton.setTextColor(getResources().getColor(AppResources.ColorRes.button_normal_text));
                    ToastUtil.show("已从书架中移除");
                    shelfButton.setText("加入书架");
                } else {
                    HSQLDataMan.getDbDataManager().saveFavoriteBook(book);
                    shelfButton.setBackgroundResource(AppResources.DrawableRes.button_active_bg);
                    shelfButton.setTextColor(getResources().getColor(AppResources.ColorRes.button_active_text));
                    ToastUtil.show("已添加到书架");
                    shelfButton.setText("从书架移除");

                    // Adding a book to the shelf also starts a full download, but only when the
                    // book still needs downloading and Wi-Fi is connected.
                    if (BookDownloadDataMan.getBookDataMan().isNeedDownloaded(book.getId() + "") && NetworkUtil.isWifiConnected(BookDetailActivity.this)) {
                        BookDownloadDataMan.getBookDataMan().cacheAllBook(book);
                    }
                }
            }
        });

        //有浏览章节记录，显示继续阅读，否则显示开始阅读
        if (BookDataMan.getBookDataMan().getBookInfo(book.getId() + "") != null) {
            readButton.setText("继续阅读");
        }

        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.book_detail);

        // Reads the Book that BookForwardHelper.toBookDetailActivity stored under the "book" key.
        // Every step below dereferences it.
        book = (Book) getIntent().getSerializableExtra("book");

        chapterListView = (ListView) findViewById(AppResources.IdRes.chapter_list);
        // The adapter starts empty and is filled by loadData at the end of onCreate.
        chapterAdapter = new BookChapterAdapter(this, new ArrayList<BookChapter>());

        View headerView = createHeaderView(chapterListView);

        // The header is added before setAdapter, because older Android versions accept header
        // views only before an adapter is set.
        chapterListView.addHeaderView(headerView);
        chapterListView.setAdapter(chapterAdapter);

        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                // The header counts as row 0, so the chapter index is position - 1. For example,
                // tapping the third chapter row gives position 3 and index 2. A null item is
                // ignored.
                BookChapter chapter = chapterAdapter.getItem(position - 1);
                if (chapter == null) {
                    return;
                }
                //立即标记当前选中章节
                BookDataMan.getBookDataMan().markBookPosition(book.getId() + "", position - 1, 0d, 1);
                // Opens the reader on the tapped chapter object itself. Its wait callbacks are
                // empty.
                BookBrowserActivity.openByBookChapterId(book, chapter, BookDetailActivity.this, new BookBrowserActivity.WaitListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
        // initData fills the header from book and loadData fills the list. Both read the copy from
        // the intent, before the first onResume fetch replaces it.
        initData();
        loadData();
    }

    /**
     * Requests this book's comment summary and shows it after three leading spaces. Failures are
     * ignored, so the earlier text stays. The result is cast to String, so the listener has to
     * deliver a String.
     */
    private void loadComments() {
        CommentDataManager.getInstance().querySummary(book.getId(), "book", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object task, String errorString) {

            }

            @Override
            public void onComplete(Object task, Object result) {
                String summary = (String) result;
                summaryView.setText("   " + summary);
            }
        });
    }

    /**
     * Replaces the adapter's contents with the book's chapters. clear runs first, so a repeat call
     * starts from an empty adapter.
     */
    public void loadData() {
        //显示列表
        chapterListView.setVisibility(View.VISIBLE);

        chapterAdapter.clear();
        chapterAdapter.updateTailNews(book.getChapters());
    }

    public void clearData() {
        chapterAdapter.clear();
        // Called explicitly so the list redraws empty after the clear.
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新标题和大小
     */
    public void refreshBookDetailInfo() {
        if (book == null || book.getId() == null) {
            return;
        }

        // An empty title keeps the text already shown instead of blanking it. The size line is
        // always rewritten with the 大小： prefix.
        if (!TextUtils.isEmpty(book.getTitle())) {
            titleView.setText(book.getTitle());
        }
        sizeView.setText("大小：" + book.toBookSizeStr());
    }

    /**
     * 拉取书籍详情并刷新
     */
    public void getAndRefreshBookDetailInfo() {
        if (book == null || book.getId() == null) {
            return;
        }

        // Spinner shown over loadingView while the fetch runs. Tapping it hides it, and each
        // completion path hides it too: failure, an empty result and success.
        final SpinningProgressView view = new SpinningProgressView(this);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.hide();
            }
        });
        // loadingView comes from the header. If it is null the fetch still runs, just without a
        // spinner.
        if (loadingView != null) {
            view.show(loadingView);
        }

        BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object task, String errorString) {
                if (view != null) {
                    view.hide();
                }
            }

            @Override
            public void onComplete(Object task, Object data) {

                BookData result = (BookData) data;
                if (result == null || result.getDatas() == null) {
                    if (view != null) {
                        view.hide();
                    }
                    return;
                }
                BookDataMan.getBookDataMan().putCacheBook(result.getDatas());
                // The fetched Book replaces the field, so later clicks use the fresh copy. Only
                // title and size are redrawn here; the chapter list is not reloaded.
                book = result.getDatas();
                refreshBookDetailInfo();

                if (view != null) {
                    view.hide();
                }
            }
        });
    }

    public void initData() {
        // Sets title and cover, then styles the shelf button from the database. The active style
        // means the book is already on the shelf and the button offers removal.
        titleView.setText(book.getTitle());

        ImageLoader.load(coverView, book.getMainImage());

        //是否加入过书架
        if (HSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
            shelfButton.setBackgroundResource(AppResources.DrawableRes.button_active_bg);
            shelfButton.setTextColor(getResources().getColor(AppResources.ColorRes.button_active_text));
            shelfButton.setText("从书架移除");
        } else {
            shelfButton.setBackgroundResource(AppResources.DrawableRes.button_normal_bg);
            shelfButton.setTextColor(getResources().getColor(AppResources.ColorRes.button_normal_text));
            shelfButton.setText("加入书架");
        }

        //是否未下载全本，未下载全本显示，已下载则不显示
        if (BookDownloadDataMan.getBookDataMan().isNeedDownloaded(book.getId() + "")) {
            downloadButton.setBackgroundResource(AppResources.DrawableRes.button_active_bg);
            downloadButton.setTextColor(getResources().getColor(AppResources.ColorRes.button_active_text));
            downloadButton.setText("下载所有");
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        //下载所有按钮始终隐藏
        downloadButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume refetches the detail, so coming back from the reader does not
        // fetch again. The comment summary reloads on every resume, so a summary that changed
        // while the user was away shows on return.
        if (firstResume) {
            firstResume = false;
            getAndRefreshBookDetailInfo();
        }

        loadComments();
    }
}
