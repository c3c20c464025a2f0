/*
 * A screen that lists the books of one category, which comes from the "type" intent extra. The
 * title shows "showType" when present and falls back to the category. onCreate fetches the first
 * page at once through loadQueryMore, and each load-more callback appends the next one. pageIndex
 * is shared by both paths: it starts at -1 so the first request asks for page 0, and a failed
 * request moves it back. loadData is a separate path that empties the list and starts again at
 * page 0.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.book.data.HistoryDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryCategoryBookActivity extends EToolActivity implements
        SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {

    EListView listView;

    QueryBookAdapter adapter;

    private String title;
    String category;
    String showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.query_category_book);
        listView = (EListView) findViewById(AppResources.IdRes.book_list);
        adapter = new QueryBookAdapter(this, new ArrayList<Book>());
        listView.setAdapter(adapter);

        // Turned on from the start because the category is known at creation. A page that comes
        // back empty turns it off.
        listView.setLoadMoreEnabled(true);
        listView.setRefreshEnabled(false);
        listView.setOnLoadMoreListener(this);
        // If the extra is missing, category is null, and loadQueryMore then stops without sending
        // a request.
        category = getIntent().getStringExtra("type");
        showType = getIntent().getStringExtra("showType");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is moved back by one before the lookup. A null book is
                // ignored.
                final Book book = adapter.getItem(position - 1);
                if (book != null) {
                    BookDetailActivity.openBookDetail(book,QueryCategoryBookActivity.this);
                }
            }
        });
        TextView titleTextView = (TextView) findViewById(AppResources.IdRes.page_title);
        // showType takes priority. If both extras are empty, the title is left as it is.
        if (!TextUtils.isEmpty(showType)) {
            titleTextView.setText(showType);
        } else if (!TextUtils.isEmpty(category)) {
            titleTextView.setText(category);
        }
        // pageIndex is -1 at this point, so this first call requests page 0.
        loadQueryMore();
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private int pageIndex = -1;

    public void loadQueryMore() {
        // A null or blank category only stops the load-more indicator.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(category.trim())) {
            listView.stopLoadMore();
            return;
        }

        // The page number advances before the request and goes back when it fails, so the next
        // attempt asks for the same page again.
        pageIndex++;
        BookDataMan.getBookDataMan().queryBooksByCategory(category, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object id, String reason) {
                // Example: if the request for page 2 fails, pageIndex goes back to 1, so the next
                // load-more asks for page 2 again.
                pageIndex--;
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object id, Object data) {
                List<Book> results = ((BooksList) data).getDatas();
                if (results == null || results.size() == 0) {
                    // After an empty page, load-more stays off for this screen unless loadData
                    // turns it back on.
                    listView.setLoadMoreEnabled(false);
                } else {
                    adapter.updateTailNews(results);
                }
                // Runs on both branches so the load-more indicator always ends.
                listView.stopLoadMore();
            }
        });

    }

    public void loadData() {
        // The trimmed category must have at least two characters. A one-character category shows
        // the prompt and returns.
        if (TextUtils.isEmpty(category) || category.trim().length() < 2) {
            ToastUtil.show("请输入搜索关键值");
            return;
        }
        // Empties the list and notifies right away, because clear() on the adapter does not
        // notify.
        adapter.clear();
        adapter.notifyDataSetChanged();
        listView.setLoadMoreEnabled(true);
        adapter.keyword = category;
        listView.setVisibility(View.VISIBLE);
        // Restarts paging at 0, so the next load-more asks for page 1.
        pageIndex = 0;
        // Records the category with addHistoryQueryKeyword.
        HistoryDataMan.getHistoryDataMan().addHistoryQueryKeyword(category);
        // Page 0 on this path comes from queryBook, with the category used as the keyword. Later
        // pages from load-more come from queryBooksByCategory.
        BookDataMan.getBookDataMan().queryBook(category, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object id, String reason) {
                listView.setLoadMoreEnabled(false);
            }

            @Override
            public void onComplete(Object id, Object data) {
                List<Book> results = ((BooksList) data).getDatas();
                // Clears again when the reply arrives, so only this page 0 remains in the list.
                adapter.clear();
                if (results == null || results.size() == 0) {
                    listView.setLoadMoreEnabled(false);
                    // Needed because clear() does not notify. The other branch notifies through
                    // updateTailNews.
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateTailNews(results);
                }
            }
        });

    }

    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A string adapter that keeps no items of its own. Its count and items come from the words
     * list, and positions outside that list give null.
     */
    static class TipAdapter extends ArrayAdapter {

        private List<String> words;

        public TipAdapter(Context context, List<String> words) {
            super(context, 0);
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public String getItem(int position) {
            if (position < 0 || position >= getCount())
                return null;
            else
                return words.get(position);
        }

        class ViewHolder {
            TextView titleView;
        }

        public View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.tip_item, parent, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String word = getItem(position);
            // Inflates a row only when none can be reused, and caches its TextView in the tag for
            // the next time the row is recycled.
            if (convertView == null) {
                convertView = createView(position, parent);
                ViewHolder holder = new ViewHolder();
                if (convertView != null) {
                    holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.title);
                    convertView.setTag(holder);
                }
            }
            if (convertView != null) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(word);
                }
            }

            return convertView;
        }
    }

}
