/*
 * Handles the category list response for ReadCategoryFragment. It persists the list as JSON under
 * "read_index_menus" through the manager, hands it to the fragment, and stops the refresh spinner.
 * On failure only the spinner stops.
 */
package com.tormevex.etool.read;

import android.util.Log;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class CategoryLoadListener implements HttpModuleHandleListener {
    final ReadCategoryFragment fragment;

    CategoryLoadListener(ReadCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object httpParams, String value) {
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object httpParams, Object value) {

        List categories = (List) value;
        // An empty or null result is only logged; it is still saved and passed to the fragment.
        if (categories == null || categories.size() == 0) {
            Log.i("index", "no more content");
        }
        String menuJson = GsonProvider.getInstance().getGson().toJson(value);
        ArticleDataManager.getInstance().savePref("read_index_menus", menuJson);
        fragment.showCategories(categories);
        fragment.refreshLayout.setRefreshing(false);
    }
}
