/*
 * Handles the category list's network result for ReadListActivity: it shows the rows, caches them
 * and stops the spinner.
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class ReadLoadListener implements HttpModuleHandleListener {

    final ReadListActivity activity;

    ReadLoadListener(ReadListActivity f) {
        this.activity = f;
    }


    @Override
    public void onFail(Object o, String s) {
        // On failure the empty-list message shows and the spinner stops, and any cached rows stay
        // visible.
        activity.statusText.setText("当前列表没有内容");
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object o, Object data) {
        activity.showItems((List<ReadItem>) data);
        // The fresh list is also saved under the category's description, so the next loadData can
        // show it before its request returns.
        ArticleDataManager.getInstance().saveArticlesByMenu(activity.menu.getDescription(), (List<ReadItem>) data);

        activity.statusText.setText("正在加载...");
        activity.emptyView.setVisibility(View.GONE);
        activity.refreshLayout.setRefreshing(false);
    }

}
