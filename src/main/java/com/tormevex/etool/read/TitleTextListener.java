/*
 * Puts a fetched title string on the browser's close button, prefixed by three spaces. A failure
 * leaves the button unchanged.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class TitleTextListener implements HttpModuleHandleListener {
    final ReadBrowserActivity activity;

    TitleTextListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object httpParams, String value) {
    }

    @Override
    public void onComplete(Object httpParams, Object value) {
        String title = (String) value;
        activity.closeButton.setText("   " + title);
    }
}
