/*
 * Shows one article as HTML in a WebView and adds word lookup, pronunciation, a word book and
 * comments. onCreate reads a ReadItem from the intent, wraps its HTML with meta tags and CSS, and
 * loads it. Page scripts call JsBridge, which only posts JsMessage events; onEventMainThread turns
 * a selection with coordinates into a WordQuery. showQuery shows a waiting panel and starts the
 * lookup, and showWordResult fills the popup, which positionPopup places near the word using the
 * shared ratioX and ratioY. EventBus registration spans onCreate to onDestroy, and cookie sync
 * follows resume and pause.
 */
package com.tormevex.etool.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.comment.CommentDataManager;
import com.tormevex.etool.comment.SuperCommentActivity;
import com.tormevex.etool.book.data.SpeakDataMan;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.WordBookEntry;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.VoicePlayer;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

public class ReadBrowserActivity extends SuperCommentActivity {
    ReadItem article;
    WebView webView;
    JsBridge jsBridge;
    ImageView loadingIcon;
    AnimationDrawable loadingAnimation;
    View queryPanel;
    private ImageView collectIcon;
    TextView queryResultText;
    View popupView;
    private TextView wordText;
    private TextView meanText;
    private TextView spellText;
    private ImageView speakIcon;
    private View unusedView;
    TextView closeButton;
    private WordQuery currentQuery;
    /**
     * Position of the selected word as fractions of the WebView's width and height, kept as
     * strings from the bridge; the "0" defaults let Float.parseFloat in positionPopup succeed
     * before any selection.
     */
    private String ratioX = "0";
    private String ratioY = "0";
    private WordQuery pendingQuery;
    /**
     * Pronunciation URL from the last result that had a spelling; speakWord plays it only when it
     * starts with "http".
     */
    String speakUrl;

    /**
     * Ignores null arguments; otherwise it asks ArticleDataManager to load the article detail if
     * it is missing, with an ArticleOpenListener that holds the activity.
     */
    public static void openArticle(ReadItem item, Activity activity) {
        if (item == null || activity == null)
            return;
        ArticleDataManager.getInstance().loadArticleDetailIfMissing(Long.valueOf(item.getId()), new ArticleOpenListener(activity));
    }

    /**
     * Reopens the article that ArticleDataManager reports as last read, or shows a toast when
     * there is none.
     */
    public static void openLatestArticle(Activity activity) {
        if (activity == null)
            return;
        ReadItem item = ArticleDataManager.getInstance().getLastArticle();
        if (item == null) {
            ToastUtil.show("你还没有看过文章呢");
            return;
        }
        openArticle(item, activity);
    }

    /**
     * Prepends a head with a UTF-8 charset, a fixed device-width viewport without scaling, and the
     * CSS from buildCss. It then loads the page with the article's remark as base URL, so relative
     * links and images resolve against it.
     */
    public void loadHtml(String string) {
        String body = "<head>\n" + "<meta http-equiv=\"Content-Type\" " +
                "content=\"text/html; charset=utf-8\">\n" + "<meta name=\"viewport\" " +
                "content=\"width=device-width; initial-scale=1.0; " + "minimum-scale=1.0; " +
                "maximum-scale=1.0\"/>\n" + "<style " +
                "type='text/css'> \n<!--\n\n" +
                buildCss() + "\n" + "-->\n " + "</style>\n" + "</head>\n" + string;
        webView.loadDataWithBaseURL(article.getRemark(), body, "text/html", "utf-8", null);
    }

    /**
     * The body style uses a palatino face loaded from the app's assets, with 18px text on 36px
     * lines and 12px padding.
     */
    public String buildCss() {
        return "body {" + "font-family:'palatino';" + "line-height:36px;" +
                "font-size:18px;" + "padding:12px;" + "}\n" + "@font-face {" +
                "font-family: 'palatino';" + "font-style: normal;" +
                "font-weight: normal;" + "src: url('file:///android_asset/palatino.ttf') " +
                ";}\n";
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    /**
     * Its methods are exposed to page scripts as readBrowserApi. WebView calls them off the main
     * thread, so each one only posts an event and the UI work happens in the main-thread handlers.
     */
    @SuppressLint("JavascriptInterface")
    class JsBridge {
        public JsBridge() {

        }

        @JavascriptInterface
        public void onSelectText(String type, String word) {
            JsMessage message = new JsMessage();
            message.type = JsMessage.TEXT_SELECT;
            message.word = word;
            EventBus.getDefault().post(message);
        }

        @JavascriptInterface
        public void onSpeakText(String word, String extra) {
            JsMessage message = new JsMessage();
            message.type = JsMessage.TEXT_SPEAK;
            message.word = word;
            message.extra = extra;
            EventBus.getDefault().post(message);
        }

        @JavascriptInterface
        public void onSelectWord(String word, String byPercentX, String byPercentY) {
            JsMessage message = new JsMessage();
            message.type = JsMessage.WORD_SELECT;
            message.word = word;
            // Packs the coordinates as "x,y", the format onEventMainThread splits; "0.25" and
            // "0.6" become "0.25,0.6".
            message.extra = byPercentX + "," + byPercentY;
            EventBus.getDefault().post(message);
        }

        @JavascriptInterface
        public void onPageReady() {
            // Posts the Integer 8 rather than a JsMessage, so only subscribers that take an
            // Integer receive it.
            EventBus.getDefault().post(0x8);
        }
    }

    /**
     * Reads the catchword script asset whole, sizing the buffer from available() and reading once,
     * then runs it in the current page through a javascript: URL; any failure shows a toast
     * instead of throwing.
     */
    public void injectCatchwordScript(WebView webView) {
        try {
            Context context = webView.getContext();
            InputStream inputStream = context.getAssets().open("scripts/catchword.js");
            int available = inputStream.available();
            byte[] buffer = new byte[available];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer, "utf-8");
            webView.loadUrl("javascript:" + data);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Event posted by JsBridge: type is one of the constants, word is the text from the page, and
     * extra holds the coordinates or another argument.
     */
    class JsMessage {
        static final int WORD_SELECT = 2;
        static final int TEXT_SELECT = 0;
        static final int TEXT_SPEAK = 1;
        int type;
        String word;
        String extra;
    }

    /**
     * Same read-and-run steps as injectCatchwordScript, applied to the bundled jQuery asset.
     */
    public void injectJquery(WebView webView) {
        try {
            Context context = webView.getContext();
            InputStream inputStream = context.getAssets().open("scripts/jquery-1.4.4.min.js");
            int available = inputStream.available();
            byte[] buffer = new byte[available];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer, "utf-8");
            webView.loadUrl("javascript:" + data);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void injectInitialScript(WebView webView) {
        // jQuery is injected before initial.js, so it is already loaded when that script runs.
        injectJquery(webView);
        try {
            Context context = webView.getContext();
            InputStream inputStream = context.getAssets().open("scripts/initial.js");
            int available = inputStream.available();
            byte[] buffer = new byte[available];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer, "utf-8");
            webView.loadUrl("javascript:" + data);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller that started this activity for a result receives RESULT_OK however the activity
        // ends.
        setResult(RESULT_OK);
        // requestFeature must come before setContentView or it throws; any failure here is
        // swallowed and setup continues.
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }
        setContentView(AppResources.LayoutRes.read_browser_activity);
        this.closeButton = (TextView) findViewById(AppResources.IdRes.close_button);
        closeButton.setOnClickListener(new ListenClickListener(this));

        getIntent().getExtras();
        // The intent must carry a ReadItem under "news"; its title, HTML, id and favorite state
        // are all read below.
        this.article = (ReadItem) getIntent().getSerializableExtra("news");
        webView = (WebView) findViewById(AppResources.IdRes.web_view);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings settings = webView.getSettings();
        jsBridge = new JsBridge();
        // Page scripts reach the bridge as window.readBrowserApi, which works only because
        // JavaScript is enabled on the next line.
        webView.addJavascriptInterface(jsBridge, "readBrowserApi");
        settings.setJavaScriptEnabled(true);

        // Registered here and unregistered in onDestroy; JsMessage events are handled by
        // onEventMainThread.
        EventBus.getDefault().register(this);
        loadingIcon = (ImageView) findViewById(AppResources.IdRes.loading_icon);
        loadingIcon.setBackgroundResource(AppResources.DrawableRes.loading_animation);
        // The animation is the background drawable just set, and it is started once the page load
        // has been issued.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        TextView textView = (TextView) findViewById(AppResources.IdRes.title_text);
        textView.setText(this.article.getTitle());

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);

        queryPanel = findViewById(AppResources.IdRes.query_panel);
        collectIcon = (ImageView) findViewById(AppResources.IdRes.collect_icon);

        queryResultText = (TextView) findViewById(AppResources.IdRes.query_result_text);
        popupView = findViewById(AppResources.IdRes.popup_view);
        wordText = (TextView) this.findViewById(AppResources.IdRes.word_text);
        meanText = (TextView) this.findViewById(AppResources.IdRes.mean_text);
        spellText = (TextView) this.findViewById(AppResources.IdRes.spell_text);
        speakIcon = (ImageView) this.findViewById(AppResources.IdRes.speak_icon);
        speakIcon.setBackgroundResource(AppResources.DrawableRes.ic_speak);

        webView.setWebViewClient(new ReadWebViewClient(this));
        webView.setWebChromeClient(new ReadWebChromeClient(this));

        queryPanel.setOnClickListener(new HideOverlayListener(this));
        speakIcon.setOnClickListener(new SpeakClickListener(this));
        spellText.setOnClickListener(new SpellClickListener(this));

        ImageView favoriteBtn = (ImageView) findViewById(AppResources.IdRes.favorite_button);
        favoriteBtn.setOnClickListener(new FavoriteClickListener(this, favoriteBtn));
        // The initial icon shows whether ArticleDataManager already lists this article as a
        // favorite.
        if (ArticleDataManager.getInstance().isFavorite(this.article)) {
            favoriteBtn.setImageResource(AppResources.DrawableRes.ic_favorite_on);
        } else {
            favoriteBtn.setImageResource(AppResources.DrawableRes.ic_favorite_off);
        }

        ((TextView) this.findViewById(AppResources.IdRes.close_button)).setOnClickListener(new ReadModeClickListener(this));

        // The article's author field supplies the HTML body that loadHtml wraps.
        String html = article.getAuthor();
        loadHtml(html);
        this.webView.getSettings().setAppCacheEnabled(true);
        // Must run here, before onResume and onPause call CookieSyncManager.getInstance, which
        // throws if createInstance has not run yet.
        syncCookies();
        loadingAnimation.start();

        // Sets up the comment publishing views for source "read", matching getSource.
        initPublishView("read");
    }

    /**
     * Together with getSource, this keys the comments to this article, using its id as text.
     */
    @Override
    public String getTargetId() {
        return String.valueOf(article.getId());
    }

    @Override
    public String getSource() {
        return "read";
    }

    /**
     * Runs on every resume, so the comment summary is fetched again each time the activity
     * returns; the result goes to TitleTextListener.
     */
    private void loadComments() {
        CommentDataManager.getInstance().querySummary(article.getId(), "read", new TitleTextListener(this));
    }

    /**
     * Plays speakUrl from the last result that had a spelling. It does nothing unless the URL is
     * non-empty and begins with "http", a prefix that also admits "https".
     */
    public synchronized void speakWord(String word) {
        if (!TextUtils.isEmpty(speakUrl) && speakUrl.startsWith("http")) {
            ToastUtil.show("正在发音");
            VoicePlayer.play(speakUrl, new PlaybackListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no bus event reaches this activity during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only messages whose extra splits on commas into at least two parts start a lookup. A
     * WORD_SELECT extra "0.25,0.6" gives ratioX "0.25" and ratioY "0.6". A TEXT_SELECT message has
     * a null extra and is dropped, and a TEXT_SPEAK extra passes only if it contains a comma.
     */
    public void onEventMainThread(JsMessage jsMessage) {
        if (!TextUtils.isEmpty(jsMessage.extra)) {
            String extra = jsMessage.extra;
            String[] segments = extra.split(",");

            if ((segments.length >= 2)) {
                ratioX = segments[0];
                ratioY = segments[1];
                WordQuery query = new WordQuery();
                query.setWord(jsMessage.word);
                query.setX(ratioX);
                query.setY(ratioY);
                showQuery(query);
            }
        }
    }

    /**
     * Shows the panel with a waiting message and a cleared meaning before the lookup starts; the
     * result comes back through WordQueryListener.
     */
    public void showQuery(WordQuery wordQuery) {
        this.pendingQuery = wordQuery;
        ratioX = wordQuery.getX();
        ratioY = wordQuery.getY();
        queryPanel.setVisibility(View.VISIBLE);
        queryResultText.setVisibility(View.VISIBLE);
        queryResultText.setText("正在查询，请等待...");
        meanText.setText("");
        schedulePopupLayout();
        SpeakDataMan.getSpeakDataMan().query(wordQuery.getWord(), new WordQueryListener(this));
    }

    /**
     * Null results are ignored. Each field changes only when the result has a value, so a blank
     * meaning or word leaves the previous text shown. A spelling also reveals the speaker icon and
     * stores speakUrl; without one, both spelling views hide and speakUrl keeps its old value.
     */
    public void showWordResult(WordQuery wordQuery) {
        if (wordQuery == null) {
            return;
        }

        this.currentQuery = wordQuery;
        if (!TextUtils.isEmpty(wordQuery.getMean())) {
            meanText.setText(wordQuery.getMean());
        }
        if (!TextUtils.isEmpty(wordQuery.getWord())) {
            wordText.setText(wordQuery.getWord());
        }
        if (!TextUtils.isEmpty(wordQuery.getSpell())) {
            spellText.setText(wordQuery.getSpell());
            spellText.setVisibility(View.VISIBLE);
            speakIcon.setVisibility(View.VISIBLE);
            speakUrl = wordQuery.getSpeakResourceUrl();
        } else {
            spellText.setVisibility(View.GONE);
            speakIcon.setVisibility(View.GONE);
        }
        queryPanel.setVisibility(View.VISIBLE);
        schedulePopupLayout();
        collectIcon.setOnClickListener(new WordClickListener(this, wordQuery));
        collectIcon.setVisibility(View.VISIBLE);
        // Shows whether this word is already in the word book.
        updateCollectIcon(wordQuery.getWord());
        speakIcon.setBackgroundResource(AppResources.DrawableRes.ic_speak);
    }

    /**
     * Defers positionPopup by 50 ms on a Handler for the calling thread, giving the popup a layout
     * pass before its height is read.
     */
    public void schedulePopupLayout() {
        Handler handler = new Handler();
        handler.postDelayed(new PopupPositionRunnable(this), 50);
    }

    /**
     * Converts the stored ratios to pixels inside the WebView and places the popup below the word,
     * unless that would bring it within 60 px of the bottom. With a WebView height of 1000 and a
     * popup of 300, ratioY 0.5 gives top 500 and 1000-500-300-60 = 140, so popupTop = 550. ratioY
     * 0.8 gives top 800 and -160, so popupTop = 800-300-45 = 455. Only the top margin moves; the
     * side margins stay at 30.
     */
    public void positionPopup() {
        float minLeft = 40;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        int webViewHeight = webView.getHeight();
        float density = dm.density;
        float left = Float.parseFloat(ratioX) * webView.getWidth();
        float top = Float.parseFloat(ratioY) * webViewHeight;
        int width = (int) (screenWidth - 100);
        float popupTop;
        if (webView.getHeight() - top - popupView.getHeight() - 60 < 0) {
            // not enough room below the word: place the popup above it
            float popupHeight = popupView.getHeight();
            float arrowTop = top - 75;
            popupTop = top - popupHeight - 45;
        } else {
            popupTop = top + 50;
            float arrowTop = popupTop - 30;
        }

        if (left < minLeft) {
            left = minLeft;
        }

        if (left > width) {
            left = width;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) popupView.getLayoutParams();
        lp.setMargins(30, (int) popupTop, 30, 0);
        popupView.setLayoutParams(lp);
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the on or off collect icon depending on whether WordBookManager already holds the
     * word.
     */
    public void updateCollectIcon(String word) {
        if (!WordBookManager.getInstance().containsWord(word)) {
            collectIcon.setBackgroundResource(AppResources.DrawableRes.ic_collect_off);
        } else {
            collectIcon.setBackgroundResource(AppResources.DrawableRes.ic_collect_on);
        }
    }

    /**
     * Removes the word if it is present; otherwise it adds an entry built from the query. A
     * footprint is recorded only when a word is added.
     */
    public void toggleWordbook(String word, WordQuery wq) {
        if (WordBookManager.getInstance().containsWord(word)) {
            WordBookManager.getInstance().removeWord(word);
            collectIcon.setBackgroundResource(AppResources.DrawableRes.ic_collect_off);
        } else {
            WordBookEntry entry = new WordBookEntry();
            entry.setWord(word);
            entry.setSaveTime(Long.valueOf(article.getId()));
            entry.setMeaning(wq.getMean());
            entry.setPhonetic(wq.getSpell());
            entry.setPronunciation(wq.getSpeakResourceUrl());
            WordBookManager.getInstance().addWord(entry);
            collectIcon.setBackgroundResource(AppResources.DrawableRes.ic_collect_on);
            FootprintManager.getInstance().recordFootprint(FootprintFactory.newCollectedWord(wq.getWord(), wq.getMean()));
        }
    }

    private void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookie sync runs only while the activity is in the foreground: it is stopped in onPause
        // and restarted here.
        CookieSyncManager.getInstance().startSync();
        loadComments();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
