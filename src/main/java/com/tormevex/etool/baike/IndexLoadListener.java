package com.tormevex.etool.baike;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class IndexLoadListener implements HttpModuleHandleListener {
    final BaikeIndexFragment fragment;

    IndexLoadListener(BaikeIndexFragment fragment) {
        this.fragment = fragment;
    }

    public void onFail(Object httpGetController, String msg) {
        fragment.emptyText.setText("当前列表没有内容");
        fragment.refreshLayout.setRefreshing(false);
    }

    /**
     * A null result still hides the loading view and stops refreshing; offset grows by the list
     * size, e.g. 20 after one page of 20. The page is already in the table (BaikeListConverter).
     */
    public void onComplete(Object httpGetController, Object rtnObject) {
        List<Baike> newsList = (List<Baike>) rtnObject;
        if (newsList != null) {
            fragment.appendArticles(newsList);
            fragment.offset = fragment.offset + newsList.size();
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }
}
