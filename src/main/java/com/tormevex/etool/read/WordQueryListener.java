/*
 * Shows a word lookup in ReadBrowserActivity. Failure writes a retry message into queryResultText;
 * success takes the WordQuery stored under "wordResult" and shows it.
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.WordQuery;

import java.util.Map;

class WordQueryListener implements HttpModuleHandleListener {
    final ReadBrowserActivity activity;

    WordQueryListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object httpParams, String value) {
        activity.queryResultText.setText("查询失败,请重试!");
    }

    @Override
    public void onComplete(Object httpParams, Object results) {
        Map result = (Map) results;
        WordQuery wordQuery = (WordQuery) result.get("wordResult");
        if (wordQuery != null) {
            activity.showWordResult(wordQuery);
        }
        // The status text is hidden after every successful response, even when "wordResult" is
        // missing and nothing is shown.
        activity.queryResultText.setVisibility(View.GONE);
    }
}
