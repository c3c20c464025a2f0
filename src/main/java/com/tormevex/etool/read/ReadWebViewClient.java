/*
 * WebViewClient for ReadBrowserActivity's article page. It blocks most link navigation and, once a
 * page finishes, injects the activity's scripts and hides the loading indicator.
 */
package com.tormevex.etool.read;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReadWebViewClient extends WebViewClient {
    final ReadBrowserActivity activity;

    ReadWebViewClient(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        System.out.println("shouldInterceptRequest:" + url);
        if (url.endsWith("cj_all_picture.png")) {
        }
        // Returning null lets the WebView fetch every resource itself.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the load, so only URLs carrying "view_escape_identify=1"
        // navigate. A null URL also returns false and is let through.
        if (url != null && !url.contains("view_escape_identify=1")) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // On every finished page, the initial script is injected before the catchword script, then
        // the loading animation stops.
        activity.injectInitialScript(view);
        activity.injectCatchwordScript(view);
        activity.loadingAnimation.stop();
        activity.loadingIcon.setVisibility(View.GONE);
    }
}
