/*
 * Hooks the detail page's WebView: it logs each resource request and blocks navigation to any URL
 * without the view_escape_identify=1 marker. When a page finishes, it injects the activity's two
 * scripts and then hides its loading animation and icon.
 */
package com.tormevex.etool.baike;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final BaikeDetailActivity activity;

    DetailWebViewClient(BaikeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning null lets the WebView fetch every request itself; the method only adds a log line.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        System.out.println("shouldInterceptRequest:" + url);
        if (url.endsWith("cj_all_picture.png")) {
        }
        return null;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL, so only null URLs and URLs with
        // the marker load.
        if (url != null && !url.contains("view_escape_identify=1")) {
            return true;
        }
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.injectCatchwordScript(view);
        activity.injectInitialScript(view);
        activity.loadingAnimation.stop();
        activity.loadingIcon.setVisibility(View.GONE);
    }
}
