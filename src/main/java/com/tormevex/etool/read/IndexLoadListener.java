/*
 * Receives the result of the fragment's daily-article request and updates the fragment's views
 * from it.
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class IndexLoadListener implements HttpModuleHandleListener {

    final ReadIndexFragment fragment;

    IndexLoadListener(ReadIndexFragment f) {
        this.fragment = f;
    }


    @Override
    public void onFail(Object o, String s) {
        // On failure the status shows the empty-list message and the pull-to-refresh spinner
        // stops; rows already shown stay as they are.
        fragment.statusText.setText("当前列表没有内容");
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object o, Object data) {
        // The data is cast unchecked to a list of ReadItem; showItems treats its first element as
        // the header article.
        List<ReadItem> items = (List<ReadItem>) data;
        fragment.showItems(items);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }
}
