/*
 * Shows the book-mall categories in a list inside a pull-to-refresh layout. loadData first passes
 * any BookMall cached in BookDataMan to the adapter, then, when the network is available, asks
 * BookDataMan to pull a fresh copy; a successful reply is cached and shown, and every outcome
 * stops the refresh spinner. The first onResume starts one load, and the pull gesture and toTop
 * start later ones. onCreateView must run before any load, because it sets refreshLayout and
 * categoryAdapter, which loadData uses.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookMall;
import com.tormevex.etool.book.data.BookMallCategory;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class BookMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
    private BookMallAdapter<BookMallCategory> categoryAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Cleared on the first onResume, so coming back to the fragment does not reload; after that,
     * only a pull-to-refresh or toTop loads data.
     */
    private boolean pendingInitialLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.book_mall_fragment, container, false);
        listView = (ListView) view.findViewById(AppResources.IdRes.book_list);
        setOverScrollMode();
        // The adapter is built over the categories list; new data reaches it only through
        // refreshData and addBooks.
        categoryAdapter = new BookMallAdapter<BookMallCategory>(getActivity(), categories);
        listView.setAdapter(categoryAdapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        return view;
    }

    /**
     * Lint's API-level check is suppressed for this call, which turns off the list's over-scroll
     * effect.
     */
    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingInitialLoad) {
            pendingInitialLoad = false;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Scrolls back to the first row and reloads; does nothing until onCreateView has set listView.
     */
    public void toTop() {
        if (listView != null) {
            listView.setSelection(0);
            loadData();
        }
    }

    private void loadData() {
        BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall();

        // With no cache, the list keeps what it shows until a network reply arrives.
        if (bookMall != null)
            refreshData(bookMall.getDatas());

        // With no network no callback runs, so the refresh spinner is cleared here.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object data, String error) {
                    // A failed pull only stops the spinner; whatever was shown from the cache
                    // stays.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onComplete(Object url, Object data) {
                    BookMall bookMall = (BookMall) data;
                    // A reply with no data is neither cached nor shown, so the previous cache
                    // survives.
                    if (bookMall != null && bookMall.getDatas() != null) {
                        BookDataMan.getBookDataMan().putCacheBookMall(bookMall);
                        refreshData(bookMall.getDatas());
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void refreshData(List<BookMallCategory> datas) {
        categoryAdapter.addBooks(datas);
    }
}
