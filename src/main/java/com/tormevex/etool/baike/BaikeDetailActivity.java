/*
 * Shows one baike entry: a list header with the title, cover, optional video or image, a WebView
 * page and like, share and favourite buttons, above a comment list that is loaded on start and on
 * swipe-to-refresh. Page scripts call JsBridge, which posts BridgeEvents through EventBus;
 * onEventMainThread turns a word selection into a WordQuery that showQuery sends to SpeakDataMan,
 * and showWordResult fills the popup with the meaning, pronunciation and wordbook toggle. The
 * reply box collects text, an image and audio; doReply copies these into fields that
 * submitNewComment or submitReply read. submitComment then either uploads the attachments on a new
 * thread or posts the comment at once.
 */
package com.tormevex.etool.baike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.comment.CommentDataManager;
import com.tormevex.etool.comment.CommentListAdapter;
import com.tormevex.etool.comment.NoScrollListView;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.book.data.SpeakDataMan;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.video.GridConfig;
import com.tormevex.etool.video.MediaView;
import com.tormevex.etool.video.VideoAdData;
import com.tormevex.etool.video.VideoAdViewBinder;
import com.tormevex.etool.video.VideoAdViewModel;
import com.tormevex.etool.wordbook.WordBookEntry;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.VoicePlayer;
import com.tormevex.publish.util.BitmapUtils;
import com.tormevex.publish.view.ImageSelectListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own swipe-refresh listener and as the reply box's image and reply listener, so the
 * reply view's callbacks land in onPhotoTake, onImageSelect, onImageCancel, doReply and
 * onDisplayStatusChanged.
 */
@SuppressLint("NewApi")
public class BaikeDetailActivity extends FragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, ImageSelectListener, ReplyListener {
    /**
     * comments is the same list instance that commentAdapter was built over in newCommentList, so
     * anything added to it shows in the list; submitReply indexes it by replyPosition.
     */
    NoScrollListView commentList;
    CommentListAdapter commentAdapter;
    List<Comment> comments;

    /**
     * Name under which jsBridge is exposed to page scripts by addJavascriptInterface.
     */
    private static final String JS_ACCESS_OBJ = "readBrowserApi";

    /**
     * Request codes for onActivityResult: a photo capture and a gallery pick both lead to a crop
     * request written to tempFile, and only a successful crop attaches the image to the reply box.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;

    private RelativeLayout header;
    private ImageView headerImage;
    private WebView webView;
    SwipeRefreshLayout refreshLayout;
    ImageView loadingIcon;
    ImageView collectButton;

    View queryLayout;
    View popupView;
    private TextView spellText;
    TextView queryStatus;

    private TextView wordText;
    private TextView meanText;
    private ImageView speakButton;
    private ImageView wordbookButton;

    /**
     * Counters rendered by updateStatsText; they start at fixed values and this class only reads
     * them there.
     */
    private int commentCount = 20;
    private int shareCount = 50;
    int likeCount = 230;
    ImageView likeButton;
    ImageView commentButton;
    private ImageView shareButton;

    /**
     * Entry being shown, read from the "news" extra in onCreate; most methods dereference it with
     * no null check, so the activity must be started with that extra, as open does.
     */
    Baike news;

    AnimationDrawable loadingAnimation;
    private TextView statsText;

    private ImageView coverImage;
    /**
     * Tap position of the selected word as fractions of the WebView width and height, kept as
     * strings; positionPopup parses them with Float.parseFloat, so they must stay numeric.
     */
    private String queryX = "0", queryY = "0";
    /**
     * currentQuery holds the word being looked up; wordQuery holds the last result given to
     * showWordResult.
     */
    private WordQuery currentQuery;
    private WordQuery wordQuery;
    boolean disliked;
    boolean liked;

    JsBridge jsBridge;
    /**
     * Set by showWordResult only when a result has a spelling; playSpeech plays it only if it
     * starts with "http".
     */
    String speakUrl;
    private long speakTime;

    /**
     * Handed to CommentListAdapter so the comment rows can send messages back to this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CommentReplyHandler(this);

    /**
     * Does nothing if either argument is null. The whole entry travels as a Serializable extra
     * under "news", which onCreate reads back, and the transition override is applied right after
     * the launch.
     */
    public static void open(Baike news, Activity activity) {
        if (news == null || activity == null) return;
        Intent intent = new Intent(activity, BaikeDetailActivity.class);
        intent.putExtra("id", String.valueOf(news.getTitle()));
        intent.putExtra("title", news.getTitle());
        intent.putExtra("news", news);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);

        activity.overridePendingTransition(AppResources.AnimRes.detailEnter, AppResources.AnimRes.detailExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets RESULT_OK first, so the caller gets OK whenever this activity finishes without
        // another setResult.
        setResult(Activity.RESULT_OK);

        // requestFeature must run before setContentView or the platform throws; the exception is
        // swallowed, so a failure only leaves the window without a progress bar.
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception ex) {
        }
        // A missing extra gives null here, and the getTitle call below would then throw.
        news = (Baike) getIntent().getSerializableExtra("news");

        setContentView(AppResources.LayoutRes.baikeDetail);

        // Inflated with no parent and added as a list header, so the article scrolls together with
        // the comments under it.
        header = (RelativeLayout) LayoutInflater.from(this).inflate(
                AppResources.LayoutRes.baikeDetailHeader, null);
        headerImage = (ImageView) header.findViewById(AppResources.IdRes.headerImage);
        ((TextView) header.findViewById(AppResources.IdRes.headerTitle)).setText(news.getTitle());
        queryStatus = (TextView) findViewById(AppResources.IdRes.queryStatus);
        collectButton = (ImageView) header.findViewById(AppResources.IdRes.collectButton);
        collectButton.setOnClickListener(new FavoriteClickListener(this));

        commentList = (NoScrollListView) findViewById(AppResources.IdRes.commentList);
        commentAdapter = new CommentListAdapter(this, newCommentList(), AppResources.LayoutRes.commentItem, handler, true);
        // Added before setAdapter, which older platform versions require for header views.
        commentList.addHeaderView(header);
        commentList.setAdapter(commentAdapter);
        // Starts the asynchronous comment query; results arrive through CommentsLoadListener.
        loadComments();

        commentList.setOnItemClickListener(new HeaderItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.refreshLayout);
        // A pull-down calls onRefresh, which reloads the comments.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark
        );

        coverImage = (ImageView) header.findViewById(AppResources.IdRes.coverImage);

        if (!TextUtils.isEmpty(news.getThumbnailUrl())) {
            ImageLoader.load(coverImage, news.getThumbnailUrl(), 100);
        }

        webView = (WebView) header.findViewById(AppResources.IdRes.webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings settings = webView.getSettings();
        jsBridge = new JsBridge();
        // The bridge is registered before the first load. The first page body is only the
        // HTML-escaped title, wrapped with styles by loadHtml.
        webView.addJavascriptInterface(jsBridge, JS_ACCESS_OBJ);
        loadHtml(TextUtils.htmlEncode(String.valueOf(news.getTitle())));
        webView.getSettings().setAppCacheEnabled(true);
        initCookies();

        settings.setJavaScriptEnabled(true);
        // Registers onEventMainThread, which receives the BridgeEvents that JsBridge posts from
        // the WebView's script thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);

        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailChromeClient(this));

        queryLayout = findViewById(AppResources.IdRes.queryLayout);
        wordbookButton = (ImageView) findViewById(AppResources.IdRes.wordbookButton);
        queryStatus = (TextView) findViewById(AppResources.IdRes.queryStatus);

        popupView = findViewById(AppResources.IdRes.popupView);
        wordText = (TextView) findViewById(AppResources.IdRes.wordText);
        meanText = (TextView) findViewById(AppResources.IdRes.meanText);
        spellText = (TextView) findViewById(AppResources.IdRes.spellText);
        speakButton = (ImageView) findViewById(AppResources.IdRes.speakButton);
        speakButton.setBackgroundResource(AppResources.DrawableRes.speakIcon);

        queryLayout.setOnClickListener(new HidePanelsClickListener(this));
        speakButton.setOnClickListener(new SpeakClickListener(this));
        spellText.setOnClickListener(new SpellClickListener(this));

        statsText = (TextView) header.findViewById(AppResources.IdRes.statsText);
        // Needs statsText, assigned on the line above, and runs before the typeface is applied.
        updateStatsText();
        statsText.setTypeface(AppContext.getTypeface(), Typeface.NORMAL);

        loadingIcon = (ImageView) header.findViewById(AppResources.IdRes.loadingIcon);
        loadingIcon.setBackgroundResource(AppResources.DrawableRes.loadingAnimation);
        // The cast holds because the background was just set to the loading animation resource;
        // the animation starts once the buttons are wired.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();

        likeButton = (ImageView) header.findViewById(AppResources.IdRes.likeButton);
        likeButton.setOnClickListener(new LikeClickListener(this));

        commentButton = (ImageView) header.findViewById(AppResources.IdRes.commentButton);
        commentButton.setOnClickListener(new DislikeClickListener(this));

        shareButton = (ImageView) header.findViewById(AppResources.IdRes.shareButton);
        shareButton.setOnClickListener(new ShareClickListener(this));
        loadingAnimation.start();

        replyView = (PublishReplyView) findViewById(AppResources.IdRes.replyView);
        replyView.setReplyListener(this);
        replyView.setImageListener(this);
        // One temp file per activity instance: the camera writes into it and the crop overwrites
        // it in place, so a new photo replaces the last one.
        tempFile = new File(BitmapUtils.getTempDir(this), BitmapUtils.createTempName());

        // Runs last because it uses headerImage and collectButton, both assigned above.
        loadHeaderMedia();
    }

    /**
     * Picks the favourite icon from BaikeManager's state for this entry's id.
     */
    private void updateCollectButton() {
        if (!BaikeManager.getInstance().isFavorite(news.getId())) {
            collectButton.setImageResource(AppResources.DrawableRes.collectNormal);
        } else {
            collectButton.setImageResource(AppResources.DrawableRes.collectSelected);
        }
    }

    /**
     * For a video entry, binds the video data into the media view and hides headerImage. Then, if
     * the entry has an image with a non-empty URL, it loads that image and shows headerImage
     * again, so a video entry that also has an image ends with headerImage visible.
     */
    private void loadHeaderMedia() {
        if (news.isVideo()) {
            // Maps the header layout's media and main-image ids for the video binder.
            GridConfig config = new GridConfig.Builder(AppResources.LayoutRes.baikeDetailHeader)
                                             .setMediaLayoutId(AppResources.IdRes.mediaView)
                                             .setMainImageId(AppResources.IdRes.headerImage)
                                             .build();
            VideoAdViewBinder binder = new VideoAdViewBinder(config);
            MediaView mediaView = (MediaView) findViewById(AppResources.IdRes.mediaView);
            VideoAdData adData = new VideoAdData(news.getVideoUrl(), news.getImageUrl(), news.getTitle(),
                                                 news.getId(), news.getVideoDuration());
            binder.bindView(mediaView, new VideoAdViewModel(adData));
            headerImage.setVisibility(View.GONE);
        }

        if (news.hasImage() && !TextUtils.isEmpty(news.getImageUrl())) {
            ImageLoader.load(headerImage, news.getImageUrl());
            headerImage.setVisibility(View.VISIBLE);
        }

        updateCollectButton();
    }

    /**
     * Queries the comments for this entry's id under source "baike"; onRefresh calls it too.
     */
    public void loadComments() {
        long targetId = news.getId();
        CommentDataManager.getInstance().queryComments(targetId, "baike", new CommentsLoadListener(this));
    }

    /**
     * Replaces the comments field and returns that same instance, so the adapter and the field
     * share one list.
     */
    private List<Comment> newCommentList() {
        comments = new ArrayList<Comment>();
        return comments;
    }

    /**
     * Refuses while pendingUploads is above zero, then fills files with the image first and the
     * audio in the next free slot. Example: audio only gives [audio, null] with pendingUploads 1;
     * both give [image, audio] with 2.
     */
    public void submitComment(Comment comment) {
        if (pendingUploads > 0) {
            ToastUtil.show("请稍后再评论");
            return;
        }
        // Starts the count at zero so it can serve as the next free index into files.
        pendingUploads = 0;
        // Two slots: at most one image and one audio file.
        File[] files = new File[2];

        //上传优先级 图片 > 录音
        if (!TextUtils.isEmpty(comment.getImgUrl())) {
            String imgUrl = comment.getImgUrl();
            files[pendingUploads++] = new File(imgUrl);
        }

        if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
            String speakUrl = comment.getSpeakUrl();
            files[pendingUploads++] = new File(speakUrl);
        }

        // With attachments, the comment is handed to CommentUploadTask on a new thread;
        // otherwise it is posted right away on the calling thread.
        if (pendingUploads > 0) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The upload task gets the sender id as "userId", along with the files and the
                // comment.
                params.put("userId", comment.getFromId());
                new Thread(new CommentUploadTask(this, params, files, comment)).start();
            } catch (Exception ex) {
                // A failure to create or start the upload thread is only logged.
                ex.printStackTrace();
            }
        } else {
            postComment(comment);
        }
    }

    /**
     * Inserts the comment through CommentDataManager; CommentPostListener receives this comment to
     * handle the outcome.
     */
    void postComment(Comment comment) {
        CommentDataManager.getInstance().insertComment(comment, new CommentPostListener(this, comment));
    }

    /**
     * Builds a top-level comment; toTargetId "0" sets it apart from submitReply, which stores the
     * parent comment's id there. It needs a logged-in user, and the attachments are stored as
     * local absolute paths that submitComment uploads.
     */
    private void submitNewComment() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ToastUtil.show("请先登录，在发表评论");
            return;
        }

        String headImg = user.getHeadImgUrl();
        Comment comment = new Comment();
        comment.setSource("baike");
        comment.setContent(replyText);
        comment.setTargetId(String.valueOf(news.getId()));
        // The sender id, label and head image come from the logged-in user.
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        comment.setToTargetId("0");
        comment.setFromImgUrl(headImg);

        // The audio duration is copied only when an audio file is attached.
        if (speakFile != null) {
            comment.setSpeakTime(speakTime);
            comment.setSpeakUrl(speakFile.getAbsolutePath());
        }

        if (imageFile != null) {
            comment.setImgUrl(imageFile.getAbsolutePath());
        }
        submitComment(comment);
    }

    /**
     * Same as submitNewComment, except that the target is the comment at replyPosition and
     * addReplyCount is called on the new comment.
     */
    private void submitReply() {

        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ToastUtil.show("请先登录，在发表评论");
            return;
        }

        String headImg = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setContent(replyText);
        comment.setSource("baike");
        comment.setTargetId(String.valueOf(news.getId()));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        // replyPosition must be a valid index into comments, or get throws
        // IndexOutOfBoundsException.
        String toTargetId = String.valueOf(comments.get(replyPosition).getId());
        comment.setContentType(1);
        comment.addReplyCount();
        comment.setCreateTime(new Date().getTime());
        comment.setToTargetId(toTargetId);
        comment.setFromImgUrl(headImg);

        if (speakFile != null) {
            comment.setSpeakTime(speakTime);
            comment.setSpeakUrl(speakFile.getAbsolutePath());
        }

        if (imageFile != null) {
            comment.setImgUrl(imageFile.getAbsolutePath());
        }

        submitComment(comment);
    }

    // plays the pronunciation of the last looked-up word; the argument is not used
    public synchronized void playSpeech(String text) {
        // Returns silently unless speakUrl is non-empty and starts with "http", so an empty or
        // non-http pronunciation is never played.
        if (TextUtils.isEmpty(speakUrl)) return;
        if (!speakUrl.startsWith("http")) return;

        ToastUtil.show("正在发音");
        VoicePlayer.sync(speakUrl, new PlaybackListener(this));
    }

    /**
     * Prepends a head with a UTF-8 meta tag, a fixed non-scalable viewport and buildCss inside
     * HTML comment markers. The entry's URL is the base URL, so relative links in the body resolve
     * against it.
     */
    public void loadHtml(String body) {
        String html = "<head>\n"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                + "<style type='text/css'> \n"
                + "<!--\n\n"
                + buildCss()
                + "\n-->\n </style>\n</head>\n"
                + body;
        webView.loadDataWithBaseURL(news.getUrl(), html, "text/html", "utf-8",
                null);
    }

    public String buildCss() {
        StringBuilder builder = new StringBuilder();
        builder.append("body {").append("font-family:'palatino';")
                .append("line-height:36px;").append("font-size:18px;")
                .append("padding:12px;").append("}\n");
        builder.append("@font-face {").append("font-family: 'palatino';")
                .append("font-style: normal;").append("font-weight: normal;")
                .append("src: url('file:///android_asset/palatino.ttf') ;")
                .append("}\n");
        return builder.toString();
    }

    /**
     * Has the signature of a layout onClick handler and only finishes the activity.
     */
    public void loginBack(View view) {
        finish();
    }

    /**
     * Sizes the buffer from available() and does a single read, so it relies on the asset stream
     * delivering the whole file at once; the script then runs through a javascript: URL, and any
     * error shows a toast.
     */
    public void injectCatchwordScript(WebView webView) {
        try {
            InputStream input = webView.getContext().getAssets()
                    .open("scripts/catchword.js");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            String script = new String(bytes, "utf-8");
            webView.loadUrl("javascript:" + script);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Loads the bundled jQuery the same way as the other inject methods.
     */
    public void injectJqueryScript(WebView webView) {
        try {
            InputStream input = webView.getContext().getAssets()
                    .open("scripts/jquery-1.4.4.min.js");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            String script = new String(bytes, "utf-8");
            webView.loadUrl("javascript:" + script);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Injects jQuery first so that initial.js, loaded by the second loadUrl call, runs with jQuery
     * already defined.
     */
    public void injectInitialScript(WebView webView) {
        injectJqueryScript(webView);

        try {
            InputStream input = webView.getContext().getAssets()
                    .open("scripts/initial.js");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            String script = new String(bytes, "utf-8");
            webView.loadUrl("javascript:" + script);
        } catch (Exception e) {
            Toast.makeText(webView.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    final void updateStatsText() {
        // With the starting counts this reads "好笑 230·评论 20·分享 50".
        String format = "好笑 " + likeCount + "·" + "评论 " + commentCount + "·" + "分享 " + shareCount;
        statsText.setText(format);
    }

    // methods are called from the page scripts by their names
    @SuppressLint("JavascriptInterface")
    class JsBridge {

        public JsBridge() {
        }

        /**
         * Type 0 event carrying only the word; the url argument is dropped.
         */
        @JavascriptInterface
        public void onSelectText(String url, String word) {
            BridgeEvent e = new BridgeEvent();
            e.type = 0;
            e.word = word;
            EventBus.getDefault().post(e);
        }

        /**
         * Type 1 event whose extra holds the query text.
         */
        @JavascriptInterface
        public void onSpeakText(String word, String query) {
            BridgeEvent e = new BridgeEvent();
            e.type = 1;
            e.word = word;
            e.extra = query;
            EventBus.getDefault().post(e);
        }

        /**
         * Posts a type 2 event whose extra is "x,y", for example "0.4,0.25", which
         * onEventMainThread splits back into two parts.
         */
        @JavascriptInterface
        public void onSelectWord(String word, String x, String y) {
            BridgeEvent e = new BridgeEvent();
            e.type = 2;
            e.word = word;
            e.extra = x + "," + y;
            EventBus.getDefault().post(e);
        }

        /**
         * Posts the READY constant itself as the event object.
         */
        @JavascriptInterface
        public void onPageReady() {
            EventBus.getDefault().post(BridgeEvent.READY);
        }
    }

    /**
     * type is 0 for selected text, 1 for spoken text and 2 for a selected word; extra holds the
     * query text or "x,y".
     */
    class BridgeEvent {
        static final int READY = 8;
        int type;
        String word;
        String extra;
    }

    /**
     * EventBus calls this on the main thread. Only events whose extra splits into at least two
     * comma parts open a query, so type 0 events, which have no extra, do nothing here. Example:
     * "0.4,0.25" sets queryX "0.4" and queryY "0.25".
     */
    public void onEventMainThread(BridgeEvent e) {
        if (!TextUtils.isEmpty(e.extra)) {
            String[] xy = e.extra.split(",");
            if (xy.length >= 2) {
                queryX = xy[0];
                queryY = xy[1];

                WordQuery query = new WordQuery();
                query.setWord(e.word);
                query.setX(queryX);
                query.setY(queryY);
                showQuery(query);
            }
        }
    }

    /**
     * Shows the panel with a waiting status and an empty meaning, schedules popup placement and
     * then asks SpeakDataMan; WordQueryListener receives the lookup result.
     */
    public void showQuery(WordQuery query) {
        currentQuery = query;
        queryX = query.getX();
        queryY = query.getY();
        queryLayout.setVisibility(View.VISIBLE);

        queryStatus.setVisibility(View.VISIBLE);
        queryStatus.setText("正在查询，请等待...");
        meanText.setText("");

        scheduleScroll();

        SpeakDataMan.getSpeakDataMan().query(query.getWord(), new WordQueryListener(this));
    }

    /**
     * A null result is ignored. Word and meaning are set only when non-empty, and speakUrl changes
     * only when a spelling exists; without one, the speak button is hidden instead.
     */
    public void showWordResult(WordQuery query) {
        if (query == null) return;
        wordQuery = query;

        if (!TextUtils.isEmpty(query.getMean())) {
            meanText.setText(query.getMean());
        }

        if (!TextUtils.isEmpty(query.getWord())) {
            wordText.setText(query.getWord());
        }

        if (!TextUtils.isEmpty(query.getSpell())) {
            spellText.setText(query.getSpell());
            spellText.setVisibility(View.VISIBLE);
            speakButton.setVisibility(View.VISIBLE);
            speakUrl = query.getSpeakResourceUrl();
        } else {
            spellText.setVisibility(View.GONE);
            speakButton.setVisibility(View.GONE);
        }

        queryLayout.setVisibility(View.VISIBLE);
        scheduleScroll();

        // A new click listener is bound to each result, so the wordbook button always acts on the
        // latest word.
        wordbookButton.setOnClickListener(new SearchWordClickListener(this, query));
        wordbookButton.setVisibility(View.VISIBLE);
        updateWordbookIcon(query.getWord());

        speakButton.setBackgroundResource(AppResources.DrawableRes.speakIcon);
    }

    /**
     * The handler is made on the calling thread's looper, which here is the main thread, and runs
     * positionPopup 50 ms later.
     */
    public void scheduleScroll() {
        new Handler().postDelayed(new PopupPositionRunnable(this), 50);
    }

    /**
     * Scales the fractional tap position by the WebView size. Example: with WebView height 1000,
     * queryY 0.9 and popup height 300, 1000 - 900 - 300 - 60 is below zero, so currentY = 900 -
     * 300 - 45 = 555; otherwise currentY = y0 + 20. x is clamped between 40 and screen width -
     * 100.
     */
    public void positionPopup() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final float screenWidth = metrics.widthPixels;
        final float screenHeight = metrics.heightPixels;
        final int webViewHeight = webView.getHeight();
        final float density = metrics.density;
        final float x0 = Float.parseFloat(queryX) * webView.getWidth();
        final float y0 = webViewHeight * Float.parseFloat(queryY);

        int horizontalPadding = 40;
        int maxX = (int) (screenWidth - 100.0F);

        float currentY;
        if (webView.getHeight() - y0 - popupView.getHeight() - 60.0F < 0.0F) {
            currentY = y0 - popupView.getHeight() - 45F;
        } else {
            currentY = y0 + 50F - 30F;
        }

        float currentX = x0;
        if (currentX < horizontalPadding) {
            currentX = horizontalPadding;
        }
        if (currentX > maxX) {
            currentX = maxX;
        }

        // the computed position is not applied; the popup uses fixed margins
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) popupView
                .getLayoutParams();
        mlp.setMargins(30, 788, 30, 0);

        popupView.setLayoutParams(mlp);
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the "added" icon when the wordbook already contains the word.
     */
    public void updateWordbookIcon(String word) {
        if (!WordBookManager.getInstance().containsWord(word)) {
            wordbookButton.setBackgroundResource(AppResources.DrawableRes.wordbookAdd);
        } else {
            wordbookButton.setBackgroundResource(AppResources.DrawableRes.wordbookAdded);
        }
    }

    /**
     * Removes the word if it is present; otherwise builds an entry from the query's meaning,
     * spelling and pronunciation URL, adds it and records a footprint. query must be non-null in
     * the add case.
     */
    public void toggleWordbook(String word, WordQuery query) {
        if (WordBookManager.getInstance().containsWord(word)) {
            WordBookManager.getInstance().removeWord(word);
            wordbookButton.setBackgroundResource(AppResources.DrawableRes.wordbookAdd);
        } else {
            WordBookEntry entry = new WordBookEntry();
            entry.setWord(word);
            entry.setSaveTime(news.getId());
            entry.setMeaning(query.getMean());
            entry.setPhonetic(query.getSpell());
            entry.setPronunciation(query.getSpeakResourceUrl());
            WordBookManager.getInstance().addWord(entry);
            wordbookButton.setBackgroundResource(AppResources.DrawableRes.wordbookAdded);
            FootprintManager.getInstance().recordFootprint(FootprintFactory.newCollectedWord(query.getWord(), query.getMean()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no BridgeEvent reaches an activity being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key closes the reply box's open media panel first and skips the default handling, so
        // Back closes the panel instead of the activity.
        if (replyView.isMediaShowing()) {
            replyView.hideMedia();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initCookies() {
        // createInstance must come before getInstance; onPause and onResume stop and restart the
        // sync and depend on this having run in onCreate.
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
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and so is a pick that returns no data; a crop hands
        // tempFile to the reply box.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_PHOTO:
                BitmapUtils.cropImage(this, tempFile.getAbsolutePath(), tempFile.getAbsolutePath(), REQUEST_CROP);
                break;

            case REQUEST_PICK:
                if (data.getData() != null) {
                    BitmapUtils.cropImage(this, data.getData(), tempFile.getAbsolutePath(), REQUEST_CROP);
                }
                break;

            case REQUEST_CROP:
                replyView.setImageFile(tempFile);
                break;
        }
    }

    @Override
    public void onPhotoTake() {
        // The camera writes the photo straight into tempFile through this file URI.
        Uri uri = Uri.fromFile(tempFile);
        BitmapUtils.takePhoto(this, uri, REQUEST_PHOTO);
    }

    @Override
    public void onImageSelect() {
        BitmapUtils.pickImage(this, REQUEST_PICK);
    }

    @Override
    public void onImageCancel() {
        // Clears any attached image from the reply box.
        replyView.setImageFile((File) null);
    }

    @Override
    public void doReply() {
        // Copies the reply box state into fields that the submit methods read, and rejects a reply
        // with no text, image or audio. The chosen success and failure messages are kept in
        // fields, and isReply is cleared after a reply so the next send is a new comment.
        replyText = replyView.getComment();
        imageFile = replyView.getImageFile();
        speakFile = replyView.getAudioFile();
        speakTime = replyView.getAudioDuration();
        if (TextUtils.isEmpty(replyText) && imageFile == null && speakFile == null) {
            ToastUtil.show("评论为空");
            return;
        }

        replyView.showDefaultMode();
        if (isReply) {
            successMessage = "回复成功";
            failureMessage = "回复失败";
            submitReply();
            isReply = false;
        } else {
            successMessage = "发布成功";
            failureMessage = "发布失败";
            submitNewComment();
        }
    }

    /**
     * Status changes of the reply box are not handled.
     */
    @Override
    public void onDisplayStatusChanged(int status) {

    }

    /**
     * Reply state written by doReply and read by submitNewComment and submitReply.
     */
    PublishReplyView replyView = null;
    private String replyText = "";
    private File imageFile = null;
    private File speakFile = null;
    private File tempFile;

    /**
     * Number of attachments in the current upload; while it is above zero, submitComment refuses
     * new comments.
     */
    protected int pendingUploads = 0;
    /**
     * Chooses between submitReply and submitNewComment in doReply; replyPosition picks the parent
     * comment.
     */
    boolean isReply;
    int replyPosition;
    String successMessage;
    String failureMessage;

    @Override
    public void onRefresh() {
        loadComments();
    }
}
