/*
 * Handles a word lookup for BaikeDetailActivity. On success it shows the WordQuery stored under
 * "wordResult" in the result map and hides the status text. On failure the status text shows a
 * retry message.
 */
package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.WordQuery;

import java.util.Map;

class WordQueryListener implements HttpModuleHandleListener {

	final BaikeDetailActivity activity;

	WordQueryListener(BaikeDetailActivity baikeDetailActivity) {
		activity = baikeDetailActivity;
	}

	public void onFail(Object request, String error) {
		activity.queryStatus.setText("查询失败,请重试!");
	}

	public void onComplete(Object param, Object result) {
		Map query = (Map) result;
		// The result is assumed to be a Map; a missing key gives null, so nothing is shown.
		WordQuery wq = (WordQuery) query.get("wordResult");
		if (wq != null) {
			activity.showWordResult(wq);
		}
		// The status text is hidden even when no WordQuery came back.
		activity.queryStatus.setVisibility(View.GONE);
	}


}
