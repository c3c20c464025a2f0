/*
 * A WebView that shows one book chapter as horizontal pages, built from CSS columns one screen
 * wide. loadBookData puts a head holding viewport and charset meta tags, plus CSS from
 * EpubJavaScript, around the raw chapter HTML. It loads the result against a base URL taken from
 * the url field, then installs the JavaScript bridge "Android" and the chrome and view clients.
 * When the page finishes, injected script reports the scroll width (giving totalPage) and
 * completion through the bridge, the bundled asset scripts and colours are applied, and the
 * SuccessListener fires. Scroller-driven smooth scrolling is animated in computeScroll. setAct
 * must come before loadBookData, because screen sizes are read from browserActivity.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Scroller;

import java.io.InputStream;

public class BookWebView extends WebView {

    /**
     * Width of the whole document as reported by page script; totalPage is derived from it.
     */
    private int scrollWidth = 0;
    /**
     * Number of screen-wide columns in the chapter; stays 0 until the page reports its scroll
     * width.
     */
    private int totalPage = 0;
    private float anchorPosition = 0f;
    /**
     * Becomes true when the page's finish script calls setCompleteInterface.
     */
    private boolean complete = false;
    BookBrowserActivity browserActivity;
    /**
     * Holds the target scroll position; its final X and Y, not the current scroll position, are
     * the base for the next smooth scroll.
     */
    Scroller scroller;
    private String url = "";
    private String baseUrl = "";
    private int webViewPosition = 0;
    private SuccessListener successListener;
    /**
     * Bound to the thread that constructs the view, so smoothScrollBy's work runs there.
     */
    private Handler handler = new Handler();
    private byte[] lock = new byte[1];

    public BookWebView(Context context) {
        super(context);
        initialize(context);
    }

    public BookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BookWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Every constructor calls this, so the scroller and gestureDetector exist whichever way the
     * view is created.
     */
    private void initialize(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new CustomGestureListener());
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setAct(BookBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    /**
     * Runs the script in the current page by loading a javascript: URL; no result comes back to
     * Java.
     */
    public void execJavaScript(String script) {
        super.loadUrl("javascript:" + script);
    }


    public int getTotalPage() {
        return totalPage;
    }

    public float getAnchorPosition() {
        return anchorPosition;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setCurWebViewPosition(int position) {
        this.webViewPosition = position;
    }

    /**
     * Three cases: if "</head>" exists, the meta tags and style are inserted just before it; if
     * only "<body" exists, a head is opened before the leading text and closed before the body;
     * otherwise the whole content is wrapped in a new head and body. Only the last two cases add
     * loadFont's rule.
     */
    public void loadBookData(String content) {
        // 20 is passed as the padding in px; screen width and height are in dip.
        String css = EpubJavaScript.getWebCss(UIHelper.getScreenWidthDip(browserActivity), UIHelper.getScreenHeightDip(browserActivity), 20, browserActivity);

        // For "a/b/ch1.html" this gives "a/b/"; with no slash, lastIndexOf gives -1 and the base
        // becomes empty.
        baseUrl = url.substring(0, url.lastIndexOf("/") + 1);

        try {
            int headIndex = content.indexOf("</head>");
            String html = "";
            if (headIndex != -1) {
                html = content.substring(0, headIndex);

                html += "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                        + "\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                        + "<style type='text/css'> \n" + "<!--\n" + css + "\n-->" + "\n </style>\n"
                        + content.substring(headIndex, content.length());
            } else {
                int bodyHeadIndex = content.indexOf("<body");
                if (bodyHeadIndex != -1) {
                    html = "<head>" + content.substring(0, bodyHeadIndex);

                    html += "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                            + "\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                            + "<style type='text/css'> \n" + "<!--\n" + css + "\n" + loadFont() + "\n" + "-->\n </style>\n"

                            + "</head>\n"

                            + content.substring(bodyHeadIndex, content.length());

                } else {
                    html = "<head>" + "\n"
                            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                            + "\n<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                            + "<style type='text/css'> \n" + "<!--\n" + css + "\n" + loadFont() + "\n" + "-->\n </style>\n"
                            + "</head>\n"
                            + "<body>" + content + "</body>";
                }
            }
            // The base URL lets relative image and style links resolve against the chapter's
            // folder; every load installs a fresh bridge and fresh clients through setupWebView.
            super.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            setupWebView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed rule: 18px text with a 36px line height, so each line is twice the font size.
     */
    public String loadFont() {
        String fontSize = "18px";
        String lineHeight = "36px";
        return "body {" + "line-height:" + lineHeight + ";" + "font-size:" + fontSize + ";" + "}\n";
    }

    /**
     * Reads the bundled jQuery asset into one buffer sized by available() and runs it in the page
     * as a javascript: URL; a failure is printed and skipped.
     */
    public void loadBasic(WebView webView) {
        InputStream io = null;
        try {
            io = webView.getContext().getAssets().open("scripts/jquery-1.4.4.min.js");
            int size = io.available();
            byte[] buffer = new byte[size];
            io.read(buffer);
            io.close();
            webView.loadUrl("javascript:" + new String(buffer,"utf-8"));
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Same steps as loadBasic, for the bookbrowser.js asset.
     */
    public void loadCatchWordJs(WebView webView) {
        InputStream io = null;
        try {
            io = webView.getContext().getAssets().open("scripts/bookbrowser.js");
            int size = io.available();
            byte[] buffer = new byte[size];
            io.read(buffer);
            io.close();
            webView.loadUrl("javascript:" + new String(buffer,"utf-8"));
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private void setupWebView() {
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        // The object is reachable in page script as window.Android; the script sent in
        // onPageFinished calls both of its methods.
        this.addJavascriptInterface(new JavaScriptInterface(), "Android");
        this.setWebChromeClient(new EpubWebChromeClient());
        this.setWebViewClient(new EpubWebviewClient());
    }

    /**
     * WebView calls these methods on its own bridge thread, not the UI thread, so UI work must be
     * posted.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void setScrollWidthInterface(int scrollWidth) {
            BookWebView.this.scrollWidth = scrollWidth;
            // Example: scroll width 1090 on a 360-dip screen gives 3.03, and ceil makes 4 pages;
            // exactly 1080 gives 3.
            double tempTotalPage = scrollWidth / (double) (UIHelper.getScreenWidthDip(browserActivity));
            BookWebView.this.totalPage = (int) Math.ceil(tempTotalPage);
        }


        @JavascriptInterface
        public void setCompleteInterface() {
            BookWebView.this.complete = true;
            // Moves refreshPageInfo onto the UI thread, because this method runs on the bridge
            // thread.
            BookWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    browserActivity.refreshPageInfo();
                }
            });
        }
    }

    /**
     * Turns an absolute target into an offset from the Scroller's final position; for example, a
     * final position of (360,0) and a target of (720,0) give dx 360.
     */
    public void smoothScrollTo(final int fx, final int fy) {
        int dx = fx - scroller.getFinalX();
        int dy = fy - scroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    public void smoothScrollBy(final int dx, final int dy) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Starting from the final position means a scroll still in progress is replaced by
                // one that ends at the old end plus the new offset.
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
                invalidate();
            }
        });
    }

    @Override
    public void computeScroll() {
        // 这里调用mScroller的computeScrollOffset()方法会计算出当前的   
        // 坐标,并判断动画是否结束,若没有结束,为true若结束,为false.   
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法,否则不一定能看到滚动效果   
            postInvalidate();
        }
        // The animation step runs first and the superclass's computeScroll follows it.
        super.computeScroll();
    }

    private GestureDetector gestureDetector;

    class CustomGestureListener implements GestureDetector.OnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,  float distanceX,
                                float distanceY) {
            // Scrolls vertically by about half the finger movement: distanceY 10 gives (10-0.5)/2
            // = 4.75, truncated to 4 px.
            BookWebView.this.smoothScrollBy(0, (int) ((distanceY - 0.5) / 2));
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,    float velocityY) {
            return false;
        }
    }

    public class EpubWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            System.out.println(message);
        }
    }

    public class EpubWebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The width is reported before completion, and both bridge calls run in that order, so
            // totalPage is set before refreshPageInfo is posted.
            BookWebView.this.execJavaScript(" var scrollWidth = document.documentElement.scrollWidth;" + " Android.setScrollWidthInterface(scrollWidth); window.scrollTo(0,0); Android.setCompleteInterface();");

            loadBasic(view);
            loadCatchWordJs(view);

            // "void 0" keeps each javascript: URL from replacing the page with the expression's
            // result.
            view.loadUrl("javascript:document.body.style.backgroundColor=\"#ffffff\"; void 0");
            view.loadUrl("javascript:document.body.style.color=\"#57422b\"; void 0");
            view.loadUrl("javascript:document.body.style.padding=\"0px\"; void 0");

            // Fires as soon as these script loads have been requested.
            if (successListener != null) successListener.success();
        }
    }

    /**
     * Callback for the end of onPageFinished in EpubWebviewClient.
     */
    public interface SuccessListener {
        public void success();
    }
}
