/*
 * Runs a paged e-book reader. Static openers resolve a book and chapter from cache or by a network
 * pull, cache the chapter text, and start this activity with both as intent extras. onCreate wires
 * the views and restores the saved language mode. initWebViews then shows the chapter in the main
 * web view and preloads the neighbouring chapters into two hidden views, so a fling past a
 * chapter's edge rotates the three views in switchWebView. Word lookups come from page scripts
 * through ReadBrowserApi as EventBus posts, are filtered against recent flings, fetched in query,
 * and shown in a panel placed at the tapped point. chapterIndex is 1-based after initWebViews,
 * while saved positions and chapter list lookups use chapterIndex - 1.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookInfo;
import com.tormevex.etool.book.data.SpeakDataMan;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.util.DensityUtil;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.WordBookEntry;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.VoicePlayer;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Implements OnGestureListener so the GestureDetector fed from dispatchTouchEvent reports flings
 * to onFling, which is where page turning happens; the other gesture callbacks return false or
 * have empty bodies.
 */
public class BookBrowserActivity extends EToolNoCloseActivity implements OnGestureListener {
    /**
     * Pronunciation URL of the result on screen. showWordQuery and showPhraseQuery set it,
     * showTranslate clears it for each new lookup, and playVoice plays it only when it starts with
     * http.
     */
    String voiceUrl;
    private GestureDetector gestureDetector;
    private LinearLayout layoutRoot;
    private BookKernel bookKernel;
    /**
     * Lookup most recently passed to query; showWordQuery displays a reply only when its word
     * equals this one ignoring case, so a reply for an older word is dropped.
     */
    private WordQuery lastQuery;
    private TextView wordText, meanText, spellText;
    private ImageView voiceButton;
    private View closeArea;
    private View bottomBar;
    private ImageView speakIcon;
    private View extraView;
    private TextView headerText;
    private ImageView favIcon;
    private View maskView;
    AnimationDrawable voiceAnimation;
    TextView phraseLabel;//短语和单词查词结果间进行切换
    private View closeButton;
    private WordQuery wordQuery;
    /**
     * query resets this to true, so the first tap on phraseLabel after each new word shows the
     * phrase.
     */
    private boolean phraseMode = true;//为true时下次切换显示短语
    View touchMask;
    View tipView;
    View popupView;
    ImageView resultArrow;
    BookWebView currentWebView;
    ReadBrowserApi jsApi;
    /**
     * Time of the last fling that moved more than flingThreshold; the page script's isCanCatchWord
     * refuses lookups for 600 ms after it, and onEventMainThread drops lookups within 400 ms.
     */
    private long lastCatchTime = 0;
    /**
     * Incremented once per chapter switch made by switchWebView, in either direction.
     */
    private int pageFlips = 0; // 记录切换章节的次数
    TextView statusText;
    View resultPanel;
    View queryPanel;
    /**
     * Direction codes passed to switchWebView.
     */
    private static final int DIRECTION_NEXT = 0;
    private static final int DIRECTION_PREV = 1;
    /**
     * Tap position of the last lookup as strings; refreshDialogPosition parses each and multiplies
     * it by the web view width or height, so they are read as fractions and "0" places the panel
     * at the top-left.
     */
    private String queryX = "0";
    private String queryY = "0";
    Book book;
    BookChapter chapter;
    private TextView titleText;
    /**
     * Start of the current timed span; set in onCreate and onResume, consumed by
     * accumulateReadTime.
     */
    long lastResumeTime = 0;
    long lastCheckTime = 0;
    long lastDisplayTime = 0;
    /**
     * Sum of resumed-to-paused spans, grown in accumulateReadTime.
     */
    long readDuration = 0;
    /**
     * Time of the latest showQueryPanelAutoHide call, checked by its delayed hide.
     */
    Long showTime = 0L;
    boolean touchMoving = false;
    /**
     * 英文、中文、中英对照
     */
    int languageType = 0;
    /**
     * 当前主显示的webview
     */
    BookWebView mainWebView = null;
    /**
     * Hidden views that hold the chapters before and after the main one; switchWebView rotates
     * them with mainWebView.
     */
    private BookWebView prevWebView = null;
    private BookWebView nextWebView = null;
    private int prevIndex = 0;
    /**
     * Page count of the main view, refreshed at the start of each fling.
     */
    private int totalPageCount = 0;
    // 当前章节序号
    private int chapterIndex = 0;
    /**
     * Number of parts reported by BookKernel; page turning treats it as the last 1-based
     * chapterIndex.
     */
    private int chapterCount = 0;
    /**
     * Minimum travel in pixels for a fling to count; flingVelocity 0 lets any speed pass.
     */
    private int flingThreshold = 20;
    private int flingVelocity = 0;
    /**
     * Horizontal scroll offset of the current page: (pageIndex - 1) screen widths.
     */
    double pageOffset = 0;
    /**
     * 1-based page within the current chapter; it briefly reaches 0 or total + 1 during a fling to
     * signal a chapter switch.
     */
    double pageIndex = 1;
    private TextView chapterPageText;
    private TextView chapterNameText;
    private TextView contentBtn;
    private TextView biBtn;
    private TextView chBtn;

    /**
     * Opens the chapter saved as the book's last position, or the first chapter when there is no
     * saved info; the chosen chapter then goes through openByBookChapterId.
     */
    public static void open(Book book, Activity activity, WaitListener listener) {
        if (book == null) {
            listener.fail();
        } else {
            // 打开上次记录的章节
            BookInfo bookInfo = BookDataMan.getBookDataMan().getBookInfo(String.valueOf(book.getId()));
            BookChapter chapter = book.getChapters().get(0); //默认
            if (bookInfo != null) {              
                int lastPos = bookInfo.getLastPos();
                try {
                    // Reads the chapter from the stored info's own book rather than the argument;
                    // any exception here, such as a stale position, keeps the first chapter.
                    chapter = bookInfo.getBook().getChapters().get(lastPos);
                } catch (Exception e) {
                }
            }
            openByBookChapterId(book, chapter, activity, listener);
        }
    }

    /**
     * 根据bookId 查找书籍并打开。
     * @param bookId
     * @param activity
     * @param progressView
     */
    public static void openByBookId(Long bookId, final Activity activity, View progressView, final WaitListener listener) {
        // A null bookId returns without calling the listener. On a cache hit the book opens at
        // once; otherwise it is pulled, cached and then opened.
        if (bookId != null) {
            Book book = BookDataMan.getBookDataMan().getCacheBook(bookId);
            if (book != null) {
                open(book, activity, listener);
                listener.success();
            } else {
                BookDataMan.getBookDataMan().pullBookByBookId(bookId, new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object tag, String errorInfo) {
                        ToastUtil.show("加载错误");
                        listener.fail();
                    }

                    @Override
                    public void onComplete(Object tag, Object object) {
                        BookData bookData = (BookData) object;
                        if (bookData != null && bookData.getDatas() != null) {
                            // Caching the pulled book lets later opens of this id take the
                            // getCacheBook path.
                            BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
                            open(bookData.getDatas(), activity, listener);
                        } else {
                            listener.success();
                        }
                    }
                });
            }
        }
    }

    /**
     * Puts book and chapter in the intent under the keys onCreate reads back; the chapter's text
     * must already be set, because the new reader renders it from the chapter object through
     * buildChapterContent.
     */
    public static void openBookChapterActivity(Book book, BookChapter chapter, Activity activity) {
        Intent intent = new Intent(activity, BookBrowserActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("chapter", chapter);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(AppResources.AnimRes.bookOpenEnter, AppResources.AnimRes.bookOpenExit);
    }

    /**
     * Opens from cached chapter text when there is some. Otherwise it pulls the chapter, fills it
     * with initContent, caches it under the book id and then opens it. A reply with empty text
     * shows an error toast and opens nothing, yet still reports success.
     */
    public static void openByBookChapterId(Book book, BookChapter chapter, final Activity activity, final WaitListener listener) {
        if (book != null || chapter != null) {
            String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);
            if (!TextUtils.isEmpty(content)) {
                chapter.setContent(content);
                openBookChapterActivity(book, chapter, activity);
                listener.success();
            } else {
                BookDataMan.getBookDataMan().pullBookChapterById(chapter.getChapter(), new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object tag, String errorInfo) {
                        ToastUtil.show("加载错误");
                        listener.fail();
                    }

                    @Override
                    public void onComplete(Object tag, Object object) {
                        BookChapterData data = (BookChapterData) object;
                        if (data != null && data.getDatas() != null) {
                            if (!TextUtils.isEmpty(data.getDatas().getContent())) {
                                chapter.initContent(data.getDatas());
                                BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
                                openBookChapterActivity(book, chapter, activity);
                            } else {
                                ToastUtil.show("读取错误");
                            }
                        }

                        listener.success();
                    }
                });
            }
        } else {
            listener.fail();
        }

    }

    /**
     * Same flow as openByBookChapterId, but the calling activity finishes right after the new
     * reader starts, so a reload or jump replaces the reader instead of stacking a second one; the
     * listener may be null.
     */
    public static void openByBookChapterIdWithClose(Book book, BookChapter chapter, final Activity activity, final WaitListener listener) {
        if (book != null || chapter != null) {
            String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);
            if (!TextUtils.isEmpty(content)) {
                chapter.setContent(content);
                openBookChapterActivity(book, chapter, activity);
                // Finishing after startActivityForResult lets the new reader come up before this
                // one closes.
                activity.finish();
                if (listener != null) {
                    listener.fail();
                }
            } else {
                BookDataMan.getBookDataMan().pullBookChapterById(chapter.getChapter(), new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object tag, String errorInfo) {
                        ToastUtil.show("读取错误");
                        if (listener != null) {
                            listener.fail();
                        }
                    }

                    @Override
                    public void onComplete(Object tag, Object object) {
                        BookChapterData data = (BookChapterData) object;
                        if (data != null && data.getDatas() != null) {
                            if (!TextUtils.isEmpty(data.getDatas().getContent())) {
                                chapter.initContent(data.getDatas());
                                BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
                                openBookChapterActivity(book, chapter, activity);
                                activity.finish();
                            } else {
                                ToastUtil.show("读取错误");
                            }
                        }
                        if (listener != null) {
                            listener.success();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is the gesture listener; dispatchTouchEvent feeds it every touch.
        gestureDetector = new GestureDetector(this);
        // Starts the first read-time span; onPause closes it.
        lastResumeTime = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(AppResources.LayoutRes.bookBrowser);
        statusText = (TextView) findViewById(AppResources.IdRes.queryStatus);
        resultPanel = findViewById(AppResources.IdRes.resultPanel);
        wordText = (TextView) findViewById(AppResources.IdRes.wordText);
        meanText = (TextView) findViewById(AppResources.IdRes.meanText);
        spellText = (TextView) findViewById(AppResources.IdRes.spellText);
        voiceButton = (ImageView) findViewById(AppResources.IdRes.voiceButton);
        tipView = findViewById(AppResources.IdRes.catchwordTips);
        extraView = findViewById(AppResources.IdRes.extraView);
        favIcon = (ImageView) findViewById(AppResources.IdRes.wordBookButton);
        queryPanel = findViewById(AppResources.IdRes.queryPanel);
        bottomBar = findViewById(AppResources.IdRes.bottomBar);
        titleText = (TextView) findViewById(AppResources.IdRes.bookTitle);

        closeArea = findViewById(AppResources.IdRes.closeArea);
        phraseLabel = (TextView) findViewById(AppResources.IdRes.phraseLabel);
        maskView = findViewById(AppResources.IdRes.maskView);

        speakIcon = (ImageView) findViewById(AppResources.IdRes.speakIcon);

        headerText = (TextView) findViewById(AppResources.IdRes.headerText);

        contentBtn = (TextView) findViewById(AppResources.IdRes.contentButton);
        chBtn = (TextView) findViewById(AppResources.IdRes.chineseButton);
        biBtn = (TextView) findViewById(AppResources.IdRes.bilingualButton);

        // Each language button stores its mode for this book and reloads the chapter through a
        // fresh reader, because the text shown is chosen by languageType only when content is
        // loaded into a view.
        contentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                languageType = 0;
                BookDataMan.getBookDataMan().saveLanguageType(book.getId(), languageType);
                reloadChapter();
            }
        });
        chBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                languageType = 1;
                BookDataMan.getBookDataMan().saveLanguageType(book.getId(), languageType);
                reloadChapter();
            }
        });
        biBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                languageType = 2;
                BookDataMan.getBookDataMan().saveLanguageType(book.getId(), languageType);
                reloadChapter();
            }
        });
        // Book and chapter must be read before the lines below use them; the button listeners
        // above touch book only when clicked.
        book = (Book) getIntent().getSerializableExtra("book");
        chapter = (BookChapter) getIntent().getSerializableExtra("chapter");
        // languageType has to be restored before initWebViews calls buildChapterContent.
        languageType = BookDataMan.getBookDataMan().getLanguageType(book.getId());
        // pos gives the chapter's 0-based place in the book; initWebViews adds one to make it a
        // chapter number.
        chapterIndex = book.pos(chapter);
        touchMask = findViewById(AppResources.IdRes.touchMask);

        closeButton = findViewById(AppResources.IdRes.closeButton);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BookBrowserActivity.this.finish();
            }
        });
        // The mask covers the page while a result is shown; any touch on it hides the result
        // views, closes the page script's result box, and consumes the touch.
        touchMask.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchMask.setVisibility(View.GONE);
                resultPanel.setVisibility(View.GONE);
                resultArrow.setVisibility(View.GONE);
                // The trailing void 0 makes the javascript: URL evaluate to undefined, so the page
                // is not replaced by the call's return value.
                currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0"); // 关闭查词框
                return true;
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(voiceUrl);
            }
        });
        // Tapping the spelling plays the same pronunciation as the voice button.
        findViewById(AppResources.IdRes.spellText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(voiceUrl);
            }
        });
        popupView = findViewById(AppResources.IdRes.popupView);
        findViewById(AppResources.IdRes.closeArea).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupView.getVisibility() == View.VISIBLE) {
                    popupView.setVisibility(View.GONE);
                }
            }
        });
        resultArrow = (ImageView) findViewById(AppResources.IdRes.resultArrow);
        jsApi = new ReadBrowserApi();
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        meanText = (TextView) findViewById(AppResources.IdRes.meanText);
        // Cookie sync starts here, stops in onPause and restarts in onResume.
        initCookieSync();
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show("网络连接不上咯");
        }

        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
            }
        });
        // initWebViews needs book, chapter, chapterIndex and languageType, all set above.
        refreshDrawerData();
        initWebViews();
        updateLanguageButtons();
    }

    /**
     * Installs the touch listener that hides lookup views on each touch, and exposes jsApi to page
     * scripts under the name readBrowserApi.
     */
    private void initWebView(BookWebView webView) {
        currentWebView.setBackgroundColor(0);
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸webview时隐藏查词相关视图
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        popupView.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.GONE);
                        touchMask.setVisibility(View.GONE);
                        resultArrow.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        touchDownY = event.getY();
                        popupView.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.GONE);
                        touchMask.setVisibility(View.GONE);
                        resultArrow.setVisibility(View.GONE);
                        // touchMoving is true from the first MOVE until the finger lifts.
                        touchMoving = false;
                        break;
                    // Returning true on MOVE consumes drags, so the web view does not scroll by
                    // itself and paging happens only through onFling's smoothScrollTo; flings are
                    // still seen because dispatchTouchEvent feeds the gesture detector first.
                    case MotionEvent.ACTION_MOVE:
                        popupView.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.GONE);
                        touchMask.setVisibility(View.GONE);
                        resultArrow.setVisibility(View.GONE);
                        touchMoving = true;
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        // Page scripts call the annotated ReadBrowserApi methods through window.readBrowserApi.
        webView.addJavascriptInterface(jsApi, "readBrowserApi");
    }

    // 重新加载本章
    final void reloadChapter() {
        BookBrowserActivity.openByBookChapterIdWithClose(book, chapter, BookBrowserActivity.this, new WaitListener() {

            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    // 处理JS调用的类，JS获取査词结果时会调用
    class ReadBrowserApi {
        public ReadBrowserApi() {
        }

        @JavascriptInterface
        public void showTranslate(String word, String sentenceWord, String x, String y) {
            voiceUrl = null;
            WordQuery wordQuery = new WordQuery();
            wordQuery.setWord(word);
            wordQuery.setX(x);
            wordQuery.setY(y);
            wordQuery.setSentence(sentenceWord);
            EventBus.getDefault().post(wordQuery);
        }

        @JavascriptInterface
        public boolean isCanCatchWord() { // 滑动后600毫秒内不查词
            // Example: after a fling at 1000 ms, lookups are refused until 1600 ms.
            return System.currentTimeMillis() - lastCatchTime >= 600;
        }

        @JavascriptInterface
        public void bodyClick() {
            EventBus.getDefault().post(new EventCommand("bodyclick", "bodyclick"));
        }

        @JavascriptInterface
        public void openSourceUrl() {
            EventBus.getDefault().post(new EventCommand("source", "source"));
        }

        @JavascriptInterface
        public void openLabels(String name, String type) {
            // EventCommand takes the type first, so the label type becomes command.type and the
            // name command.name.
            EventBus.getDefault().post(new EventCommand(type, name));
        }

        @JavascriptInterface
        public void hideTranslate() {
            EventBus.getDefault().post(8);
        }
    }

    /**
     * Sets up the three-view ring: the main view shows the current chapter, and the hidden prev
     * and next views preload its neighbours. chapterIndex becomes 1-based here, so a second call
     * would shift it by another one.
     */
    private void initWebViews() {
        titleText.setText(book.getTitle());
        bookKernel = new BookKernel(book, chapter);
        chapterCount = bookKernel.getPartSize();

        chapterPageText = (TextView) findViewById(AppResources.IdRes.chapterPage);
        chapterNameText = (TextView) findViewById(AppResources.IdRes.chapterName);

        bookKernel.getHtmlUrlByIndex(chapterIndex);
        mainWebView = (BookWebView) findViewById(AppResources.IdRes.mainWebView);
        mainWebView.setAct(this);
        currentWebView = mainWebView;
        // Restores the saved scroll offset and page once, on the first load of the main view, when
        // they were saved in this chapter. The listener clears itself so that later loads into
        // this view do not jump back to the saved position.
        mainWebView.setSuccessListener(new BookWebView.SuccessListener() {
            @Override
            public void success() {
                mainWebView.setSuccessListener(null); //只在首次加载完成时恢复阅读位置
                BookInfo bookInfo = BookDataMan.getBookDataMan().getBookInfo(String.valueOf(book.getId()));
                if (bookInfo != null && bookInfo.getLastPos() == chapterIndex - 1) { //上次读到
                    pageOffset = bookInfo.getOffset();
                    // The 20 px nudge matches the one used on each page turn in onFling.
                    mainWebView.smoothScrollTo((int) pageOffset + 20, 0);
                    pageIndex = bookInfo.getPage();
                }
                toCatchwordTips();
            }
        });

        // 初始化前后两个备用webview
        prevWebView = (BookWebView) findViewById(AppResources.IdRes.prevWebView);
        prevWebView.setVisibility(View.GONE);
        prevWebView.setAct(this);

        // Example: a chapter at pos 2 becomes chapter number 3.
        chapterIndex++; // pos从0开始，章节序号从1开始
        nextWebView = (BookWebView) findViewById(AppResources.IdRes.nextWebView);
        nextWebView.setAct(this);
        nextWebView.setVisibility(View.GONE);

        initWebView(prevWebView);
        initWebView(mainWebView);
        initWebView(nextWebView);

        //加载前、中、后三个章节
        String chapterContent = buildChapterContent(chapter);
        mainWebView.loadBookData(chapterContent);
        // With 10 chapters, chapter 10 preloads no next view, and chapter 1 preloads no previous
        // view.
        if (chapterIndex + 1 <= chapterCount) {
            loadChapterInto(nextWebView, chapterIndex + 1);
        }
        if (chapterIndex - 1 > 0) {
            loadChapterInto(prevWebView, chapterIndex - 1);
        }
        refreshPageInfo();
    }

    /**
     * Shows pageIndex over the current view's page count and the chapter name. Each call also
     * hides the query panel and bottom bar, so a page turn closes them.
     */
    void refreshPageInfo() {
        String chapterPageInfo = (int) (pageIndex) + "/" + currentWebView.getTotalPage();
        String pageTxt = (int) (pageIndex) + "/" + currentWebView.getTotalPage();
        chapterPageText.setText(pageTxt);
        String chapterText = "第" + chapterIndex + "/" + chapterCount + "章";
        if (chapterIndex == 0) {
            chapterText = "第1/" + currentWebView.getTotalPage() + "页";
        }
        String chapterName = chapter.getName();
        chapterNameText.setText(chapterName);
        queryPanel.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Turns one page per horizontal fling and opens the query panel on a mostly vertical one;
     * while the popup is visible, the fling is consumed and nothing changes.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        totalPageCount = mainWebView.getTotalPage();
        double heightDelta = event2.getY() - event1.getY();
        double widthDelta = event2.getX() - event1.getX();
        // Avoids dividing by zero in the ratio below; a purely vertical swipe then gives a ratio
        // equal to its height change.
        if (widthDelta == 0)
            widthDelta = 1;
        if (popupView.getVisibility() != View.VISIBLE) {
            if (Math.abs(heightDelta) > flingThreshold || Math.abs(widthDelta) > flingThreshold) {
                lastCatchTime = System.currentTimeMillis(); // 记录滑动时间，短时间内不查词
            }
            // Vertical means height change over twice the width change. Example: dy 120, dx 40
            // gives 3, and 120 > 50 opens the panel. Swipes with |dy| up to 50 fall through to the
            // horizontal checks.
            if (Math.abs(heightDelta / widthDelta) > 2) {
                if (heightDelta > 50) {
                    showQueryPanel();
                    return true;
                } else if (heightDelta < -50) {
                    showQueryPanel();
                    lastCatchTime = System.currentTimeMillis();
                    return true;
                }
            }
            // Left swipe: start x minus end x above 20 px.
            if (event1.getX() - event2.getX() > flingThreshold && Math.abs(velocityX) > flingVelocity) { // 向左滑动，翻到下一页
                // Stops only on the last page of the last chapter; elsewhere pageIndex may go one
                // past totalPageCount, which triggers the chapter switch below.
                if (pageIndex < totalPageCount || chapterIndex != chapterCount) { // 是否到了最后一章/节的最后一页
                    pageIndex++;
                } else {
                    return true;
                }
                // Example: a 5-page chapter, page 5, chapter 3 of 10: pageIndex becomes 6, so it
                // resets to 1 and the preloaded next view becomes main.
                if (pageIndex > totalPageCount && chapterIndex < chapterCount) { //大于页数时进行位置重置
                    pageIndex = 1;
                    switchWebView(DIRECTION_NEXT); // 切换新窗口
                }
                // One screen width per page. Example: page 3 on a 1080 px wide screen gives 2160,
                // scrolled to 2180 with the nudge.
                pageOffset = (pageIndex - 1) * UIHelper.getScreenWidth(this);
                mainWebView.smoothScrollTo((int) pageOffset + 20, 0);
                // Saves the 0-based chapter position with offset and page; open and the restore
                // listener in initWebViews read them back.
                BookDataMan.getBookDataMan().markBookPosition(String.valueOf(book.getId()), chapterIndex - 1, pageOffset, (int) pageIndex);
            } else if (event2.getX() - event1.getX() > flingThreshold && Math.abs(velocityX) > flingVelocity) { // 向右滑动，翻到上一页
                // At page 1 of chapter 1, the fling is consumed with no change.
                if (pageIndex > 1 || chapterIndex > 1) { // 是否到了第一页
                    pageIndex--; // 默认从1开始
                } else {
                    return true;
                }
                // pageIndex reaches 0 only by going back from page 1. The switch makes the
                // previous chapter main, then jumps to its last page using the page count of the
                // view that is main after the swap.
                if (pageIndex <= 0 && chapterIndex <= chapterCount) {
                    switchWebView(DIRECTION_PREV); // 切换新窗口
                    pageIndex = mainWebView.getTotalPage();
                }
                pageOffset = (pageIndex - 1) * UIHelper.getScreenWidth(this);
                mainWebView.smoothScrollTo((int) pageOffset + 20, 0);
                BookDataMan.getBookDataMan().markBookPosition(String.valueOf(book.getId()), chapterIndex - 1, pageOffset, (int) pageIndex);
            }
            refreshPageInfo();
        }
        return true;
    }

    // 切换新的书籍章节显示
    private void switchWebView(int direction) {
        BookWebView middleWindow = mainWebView; // 备份当前的窗口
        BookWebView nextWindow = nextWebView; // 备份后一个窗口
        BookWebView prevWindow = prevWebView; // 备份前一个窗口

        if (direction == DIRECTION_NEXT) { // 后一个成为当前显示，当前成为前一个，前一个成为备用的后一个
            mainWebView = nextWindow;
            prevWebView = middleWindow;
            nextWebView = prevWindow;
            
            nextWindow.setVisibility(View.VISIBLE);
            // currentWebView follows the visible view, so lookups, page-count text and script
            // calls go to the page on screen.
            currentWebView = nextWindow;
            middleWindow.setVisibility(View.GONE);
            prevWindow.setVisibility(View.GONE);
            // chapterIndex moves before the lookahead, so moving from 3 to 4 preloads chapter 5.
            chapterIndex++;
            if (chapterIndex + 1 <= chapterCount) {
                loadChapterInto(nextWebView, chapterIndex + 1);
            }
            pageFlips++;
        } else if (direction == DIRECTION_PREV) {
            mainWebView = prevWindow;
            prevWebView = nextWindow;
            nextWebView = middleWindow;
            
            prevWindow.setVisibility(View.VISIBLE);
            currentWebView = prevWindow;
            middleWindow.setVisibility(View.GONE);
            nextWindow.setVisibility(View.GONE);
            chapterIndex--;
            // Going back from 4 to 3 preloads chapter 2 into prev; at chapter 1 nothing is loaded.
            int currentChapterIndex = chapterIndex - 1;
            if (currentChapterIndex >= 1) {
                loadChapterInto(prevWebView, currentChapterIndex);
            }
            pageFlips++;
        }
        // chapter follows the visible view, so refreshPageInfo shows its name and reloadChapter
        // reloads it.
        chapter = book.getChapters().get(chapterIndex - 1); // 章节序号从1开始，所以取chapterIndex - 1
        refreshPageInfo();
        selectBookItem(chapter);
    }

    /**
     * Takes a 1-based chapter number; a number past the list size is ignored, for example 11 in a
     * 10-chapter book.
     */
    private void loadChapterInto(final BookWebView webView, int index) {
        if (index <= book.getChapters().size()) {
            BookChapter temp = book.getChapters().get(index - 1);
            openByNextBookChapterId(book, temp, webView);
        }
    }

    /**
     * Fills a background view with a chapter and reports to no listener. On a cache hit, the text
     * is built from the chapter object's own fields. On a miss, the chapter is pulled, filled and
     * cached as the static openers do, then loaded.
     */
    public void openByNextBookChapterId(Book book, BookChapter chapter, final BookWebView webView) {
        if (book != null || chapter != null) {
            String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);
            if (!TextUtils.isEmpty(content)) {
                String bookData = buildChapterContent(chapter);
                webView.loadBookData(bookData);
            } else {
                BookDataMan.getBookDataMan().pullBookChapterById(chapter.getChapter(), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object tag, String errorInfo) {
                        ToastUtil.show("加载错误");
                    }

                    @Override
                    public void onComplete(Object tag, Object object) {
                        BookChapterData data = (BookChapterData) object;
                        if (data != null && data.getDatas() != null) {
                            if (!TextUtils.isEmpty(data.getDatas().getContent())) {
                                chapter.initContent(data.getDatas());
                                BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
                                String bookData = buildChapterContent(chapter);
                                webView.loadBookData(bookData);
                            } else {
                                ToastUtil.show("读取错误");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Shows a spinner over progressView when one is given, then replaces this reader with one on
     * the given chapter; either listener outcome hides the spinner.
     */
    public void jumpToChapter(Book book, BookChapter chapter, View progressView) {
        final SpinningProgressView view = new SpinningProgressView(this);
        if (progressView != null) {
            view.show(progressView);
        }
        BookBrowserActivity.openByBookChapterIdWithClose(book, chapter, this, new WaitListener() {

            @Override
            public void success() {
                if (view != null) {
                    view.hide();
                }
            }

            @Override
            public void fail() {
                if (view != null) {
                    view.hide();
                }
            }

        });
    }

    /**
     * Has an empty body; switchWebView and refreshDrawerData call it with the current chapter.
     */
    public void selectBookItem(BookChapter chapter) {
    }

    public void refreshDrawerData() {
        selectBookItem(chapter);
    }

    /**
     * Hides the panel 3 s later unless it was shown again in the meantime or the popup is open.
     * Example: shown at 0 and 2000 ms, the first timer at 3000 sees 1000 ms and leaves it, and the
     * second at 5000 sees 3000 ms and hides it.
     */
    private void showQueryPanelAutoHide() {
        queryPanel.setVisibility(View.VISIBLE);
        showTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (System.currentTimeMillis() - showTime > 2900 && popupView.getVisibility() == View.GONE) {
                    queryPanel.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    float touchDownY;

    /**
     * Shows the lookup tip while the stored first-time flag allows, then saves that it was shown.
     */
    public void toCatchwordTips() {
        if (SystemDataMan.getSystemDataMan().isFirstBookCatchTips()) {
            tipView.setVisibility(View.VISIBLE);
            SystemDataMan.getSystemDataMan().saveFirstBookCatchTips();
        }
    }

    /**
     * Plays voiceUrl and ignores the url argument; nothing happens for an empty or non-http value.
     * The button background becomes the playing animation, which playover stops.
     */
    public synchronized void playVoice(String url) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            if (voiceUrl.startsWith("http")) {
                voiceButton.setBackgroundResource(AppResources.DrawableRes.voicePlaying);
                voiceAnimation = (AnimationDrawable) voiceButton.getBackground();
                voiceAnimation.start();
                VoicePlayer.play(voiceUrl, new VoicePlayer.PlaybackListener() {
                    public void success() {
                    }

                    public void playover() {
                        voiceAnimation.stop();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the handlers registered in onCreate and drops the fullscreen flag.
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back with the query panel open hides the panel, bottom bar and popup instead of leaving;
        // every other key, and back with the panel hidden, takes default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && queryPanel.getVisibility() == View.VISIBLE) {
            toggleQueryPanel();
        } else {// 其他按钮
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 查词监听
    public void onEventMainThread(WordQuery wordQuery) {
        if (System.currentTimeMillis() - lastCatchTime < 400) { // 400毫秒内发生过滑动事件就不查单词
            currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0"); // 关闭查词框
        } else {
            query(wordQuery);
            queryPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void toggleQueryPanel() {
        if (queryPanel.getVisibility() == View.GONE) {
            showQueryPanel();
        } else {
            hideQueryPanel();
        }
    }

    private void hideQueryPanel() {
        queryPanel.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        popupView.setVisibility(View.GONE);
    }

    private void showQueryPanel() {
        queryPanel.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(int x) {
    }

    /**
     * Receives the EventCommand posts from page scripts; with an empty body, bodyclick, source and
     * label commands change nothing here.
     */
    public void onEventMainThread(EventCommand command) {
    }

    /**
     * Alternates on each tap: while phraseMode is true the phrase is shown, then the flag flips so
     * the next tap shows the word again.
     */
    public void toggleWordPhrase(WordQuery wordQuery, WordQuery phraseQuery) {
        if (phraseMode) {// 切换到短语
            showPhraseQuery(phraseQuery);
        } else {
            showWordQuery(wordQuery);
        }
        phraseMode = !phraseMode;
    }

    /**
     * Empty phrase fields keep the text already shown, and a missing spelling hides the spelling
     * and voice button. The favourite button is rebound, so adding saves the phrase rather than
     * the word.
     */
    public void showPhraseQuery(final WordQuery phraseQuery) {
        if (phraseQuery != null) {
            if (!TextUtils.isEmpty(phraseQuery.getMean())) {
                meanText.setText(phraseQuery.getMean());
            }

            if (!TextUtils.isEmpty(phraseQuery.getWord())) {
                wordText.setText(phraseQuery.getWord());
                // Lets a long phrase scroll inside its text view.
                wordText.setMovementMethod(ScrollingMovementMethod.getInstance());
                wordText.setFocusable(true);
            }

            if (TextUtils.isEmpty(phraseQuery.getSpell())) {
                spellText.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
            } else {
                spellText.setText(phraseQuery.getSpell());
                spellText.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                voiceUrl = phraseQuery.getSpeakResourceUrl();
            }

            favIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    toggleWordBarStatus(phraseQuery.getWord(), phraseQuery.getSentence(), phraseQuery);
                }
            });
            refreshDialogByDelay();
            favIcon.setVisibility(View.VISIBLE);
            refreshWordBarStatus(phraseQuery.getWord());

            resultPanel.setVisibility(View.VISIBLE);
            touchMask.setVisibility(View.VISIBLE);
        }
    }

    // 展示单词查词结果。
    public void showWordQuery(final WordQuery query) {
        // Keeps the reply as wordQuery and shows it only when its word equals lastQuery's ignoring
        // case, so a reply that arrives after a newer tap is dropped.
        if (query != null) {
            if (lastQuery.getWord().equalsIgnoreCase(query.getWord())) {
                wordQuery = query;
                if (!TextUtils.isEmpty(query.getMean())) {
                    // Line breaks are removed so the meaning shows as one block.
                    meanText.setText(query.getMean().replace("\n", ""));
                }
                if (TextUtils.isEmpty(query.getWord())) {
                } else {
                    wordText.setText(query.getWord());
                }
                if (TextUtils.isEmpty(query.getSpell())) {
                    spellText.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.GONE);
                } else {
                    spellText.setText(query.getSpell());
                    spellText.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceUrl = query.getSpeakResourceUrl();
                }
                resultPanel.setVisibility(View.VISIBLE);
                touchMask.setVisibility(View.VISIBLE);
                refreshDialogByDelay();
                favIcon.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        toggleWordBarStatus(query.getWord(), query.getSentence(), query);
                    }
                });
                favIcon.setVisibility(View.VISIBLE);
                refreshWordBarStatus(query.getWord());
                // Resets the toggle label, because a previous phrase view may have left the panel
                // in phrase mode.
                phraseLabel.setText("短语");
            }
        }
    }

    /**
     * Waits 50 ms so the panel's new text can be laid out before refreshDialogPosition reads its
     * height.
     */
    public void refreshDialogByDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDialogPosition();
            }
        }, 50);
    }

    /**
     * Prepares the panel for a new lookup: it remembers the query and its tap position, clears the
     * meaning, hides the arrow and phrase toggle, and shows the waiting status until queryWord's
     * reply arrives.
     */
    public void query(WordQuery wordQuery) {
        lastQuery = wordQuery;
        queryX = wordQuery.getX();
        queryY = wordQuery.getY();
        touchMask.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        statusText.setText("正在查询，请等待...");
        resultArrow.setVisibility(View.GONE);
        meanText.setText("");
        refreshDialogByDelay();
        phraseLabel.setOnClickListener(null);
        phraseLabel.setVisibility(View.GONE);
        phraseMode = true;

        statusText.setVisibility(View.VISIBLE);
        queryWord(wordQuery);
    }

    /**
     * The reply is a map with wordResult and phraseResult. A word result is cached and shown, and
     * a missing one hides the panel. The phrase toggle appears only when both results exist and
     * matchPhrase accepts the phrase.
     */
    private void queryWord(final WordQuery wordQuery) {
        SpeakDataMan.getSpeakDataMan().queryNewWord(wordQuery.getWord(), wordQuery.getSentence(), new HttpModuleHandleListener() {
            public void onFail(Object tag, String errorInfo) {
                statusText.setText("查询失败,请重试!");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object tag, Object object) {
                final Map<String, Object> result = (Map<String, Object>) object;
                final WordQuery wordEntity = (WordQuery) result.get("wordResult");
                final WordQuery phraseEntity = (WordQuery) result.get("phraseResult");
                if (wordEntity != null) {
                    // The tapped sentence is copied onto the reply so a word book entry saved from
                    // it keeps that context.
                    wordEntity.setSentence(wordQuery.getSentence());
                    SpeakDataMan.getSpeakDataMan().putCacheQuery(wordEntity);// 放到缓存中，避免以后查询
                    BookBrowserActivity.this.showWordQuery(wordEntity);
                } else {
                    resultPanel.setVisibility(View.GONE);
                    touchMask.setVisibility(View.GONE);
                    resultArrow.setVisibility(View.GONE);
                }
                statusText.setVisibility(View.GONE);
                if (phraseEntity != null && wordEntity != null) {// 可以查询短语
                    if (wordEntity.matchPhrase(phraseEntity)) {
                        phraseEntity.setSentence(wordQuery.getSentence());
                        phraseLabel.setVisibility(View.VISIBLE);
                        phraseLabel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) { // 按钮切换
                                toggleWordPhrase(wordEntity, phraseEntity);
                            }
                        });
                    } else {
                        phraseLabel.setVisibility(View.GONE);
                    }
                } else {
                    phraseLabel.setVisibility(View.GONE);
                }
            }
        });
    }

    // 调整查词弹出框的位置。
    public void refreshDialogPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        int wvHeight = currentWebView.getHeight();
        float density = dm.density;
        float x = (Float.parseFloat(queryX) * currentWebView.getWidth());
        float y = (wvHeight * Float.parseFloat(queryY));
        int maxLeft = (int) (screenWidth - 100);
        float bottomLeft = currentWebView.getHeight() - y - resultPanel.getHeight() - 80;
        float panelHeight = resultPanel.getHeight();
        float arrowTop = y - 75;
        float top = y - panelHeight - DensityUtil.dipToPxRounded(7, this);
        float arrowLeft = 40;
        // An x below 40 keeps the arrow at 40, and one beyond screen width minus 100 is capped:
        // 1000 on a 1080 px screen becomes 980.
        if (!(x < 40)) {
            arrowLeft = x;
        }
        if (arrowLeft > maxLeft) {
            arrowLeft = maxLeft;
        }
        MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) resultPanel.getLayoutParams();
        // The panel keeps 30 px side margins and moves only vertically; the arrow carries the
        // horizontal position.
        mlp.setMargins(30, (int) top, 30, 0);
        resultPanel.setLayoutParams(mlp);

        MarginLayoutParams arrowMlp = (ViewGroup.MarginLayoutParams) resultArrow.getLayoutParams();
        arrowMlp.setMargins((int) arrowLeft, (int) arrowTop, 0, 0);
        resultArrow.setLayoutParams(arrowMlp);
        wordText.setFocusable(true);
        wordText.requestFocus();
    }

    /**
     * The icon shows whether the word book already holds the word.
     */
    public void refreshWordBarStatus(String word) {
        if (!WordBookManager.getInstance().containsWord(word)) {
            favIcon.setBackgroundResource(AppResources.DrawableRes.wordBookAdd);
        } else {
            favIcon.setBackgroundResource(AppResources.DrawableRes.wordBookAdded);
        }
    }

    // 将单词加入到单词本中，或者移除出单词本
    public void toggleWordBarStatus(String word, String sentence, WordQuery wordQuery) {
        if (WordBookManager.getInstance().containsWord(word)) {// 单词存在，则取消加入
            WordBookManager.getInstance().removeWord(word);
            favIcon.setBackgroundResource(AppResources.DrawableRes.wordBookAdd);
        } else {
            WordBookEntry entry = new WordBookEntry();
            entry.setWord(word);
            entry.setSaveTime(book.getId());
            entry.setMeaning(wordQuery.getMean());
            entry.setPhonetic(wordQuery.getSpell());
            entry.setNote(sentence);
            entry.setExample(wordQuery.getX());
            entry.setSentence(wordQuery.getY());
            entry.setPronunciation(wordQuery.getSpeakResourceUrl());
            WordBookManager.getInstance().addWord(entry);
            ToastUtil.show("已添加到单词本");
            favIcon.setBackgroundResource(AppResources.DrawableRes.wordBookAdded);
        }
    }

    /**
     * Shows buttons only for modes other than the current one, and shows the Chinese and bilingual
     * buttons only when this chapter has that text. Example: mode 0 with bilingual text only shows
     * just the bilingual button.
     */
    private void updateLanguageButtons() {
        contentBtn.setVisibility(View.GONE);
        chBtn.setVisibility(View.GONE);
        biBtn.setVisibility(View.GONE);
        if (languageType != 0) {
            contentBtn.setVisibility(View.VISIBLE);
        }
        if (languageType != 1 && !TextUtils.isEmpty(chapter.getChContent())) {
            chBtn.setVisibility(View.VISIBLE);
        }
        if (languageType != 2 && !TextUtils.isEmpty(chapter.getBiContent())) {
            biBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the text by languageType and falls back to the original when the chosen translation is
     * empty, so mode 1 on a chapter without Chinese text shows the original.
     */
    private String buildChapterContent(BookChapter chapter) {
        if (languageType == 0) {
            return chapter.getContent();
        } else if (languageType == 1 && !TextUtils.isEmpty(chapter.getChContent())) {
            return chapter.getChContent();
        } else if (languageType == 2 && !TextUtils.isEmpty(chapter.getBiContent())) {
            return chapter.getBiContent();
        } else {
            return chapter.getContent();
        }
    }

    /**
     * Reloads the visible view with the current chapter's text after 100 ms, in the current
     * language mode.
     */
    public void putBrowserData() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String content = buildChapterContent(chapter);
                currentWebView.loadBookData(content);
            }
        }, 100);
    }

    private void initCookieSync() {
        // createInstance must run before any getInstance call, including those in onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Pairs a command type with a name; the checks compare type to fixed strings, and only the
     * bodyclick check ignores case.
     */
    class EventCommand {
        public EventCommand(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String type;

        public boolean isLevelLabel() {
            return "level".equals(type);
        }

        public boolean isCustomLabel() {
            return "custom".equals(type);
        }

        public boolean isTypeLabel() {
            return "type".equals(type);
        }

        public boolean isSource() {
            return "source".equals(type);
        }

        public boolean isBodyClick() {
            return "bodyclick".equalsIgnoreCase(type);
        }

        public boolean isTranslateLine() {
            return "translateline".equals(type);
        }

        public String name;
    }

    /**
     * Stops the shared media player and cookie sync, and closes the current read-time span.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SystemDataMan.getSystemDataMan().getMediaPlayer().stop();
        CookieSyncManager.getInstance().stopSync();
        accumulateReadTime();
    }

    /**
     * Adds the time since the last resume, then moves lastResumeTime forward so the same span is
     * not counted twice. Example: resumed at 10000 ms and paused at 70000 ms adds 60000.
     */
    private void accumulateReadTime() {
        long currentMill = System.currentTimeMillis();
        long delt = currentMill - lastResumeTime;
        lastResumeTime = currentMill;
        readDuration += delt;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (book != null && !BookDataMan.getBookDataMan().isReadedBook(String.valueOf(book.getId()))) {
            BookDataMan.getBookDataMan().addReadedBook(String.valueOf(book.getId()), book);
            SystemDataMan.isBookReadChange = true;
        }
        lastResumeTime = System.currentTimeMillis();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void finish() {
        // BookForwardHelper.finish runs after the activity has been told to finish.
        super.finish();
        BookForwardHelper.finish(this);
    }

    /**
     * Callback the static openers use to report how an open attempt ended, for example so a caller
     * can hide its spinner.
     */
    static interface WaitListener {
        void success();
        void fail();
    }
}
