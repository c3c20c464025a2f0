package com.tormevex.etool.read;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the window's progress bar.
 */
class ReadWebChromeClient extends WebChromeClient {
    final ReadBrowserActivity activity;

    ReadWebChromeClient(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The window progress runs from 0 to 10000, the page reports 0 to 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // For example, 45 percent becomes 4500, and 100 becomes 10000, a full bar.
        activity.setProgress(newProgress * 100);
    }
}
