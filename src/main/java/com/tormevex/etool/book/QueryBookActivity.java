/*
 * A book search screen with two views: a grid of past keywords, and a paged list of results.
 * Editing the input switches between them. Pressing the search button, pressing Enter or tapping a
 * past keyword calls loadData. loadData saves the keyword, stores it in history and asks
 * BookDataMan for page 0. Scrolling to the end of the list reaches loadQueryMore through the
 * load-more callback, and it appends the next page for the same keyword. So loadData must run
 * first: it sets keyword and pageIndex and turns on load-more, and until then load-more stays off.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.book.data.HistoryDataMan;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryBookActivity extends EToolActivity implements
        SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {

    /**
     * The results list. It is hidden while the user edits the input and shown again only by
     * loadData.
     */
    EListView listView;
    EditText searchInput;
    QueryBookAdapter adapter;
    InputMethodManager inputMethodManager;
    HistoryWordAdapter<String> historyAdapter;
    /**
     * The text of the last accepted search. Only loadData sets it, and loadQueryMore reads it, so
     * later pages follow the submitted text and not whatever is typed now.
     */
    String keyword;
    View historyView;
    View clearInputButton;

    private boolean initialFlag = true;

    /**
     * The list behind historyAdapter. loadHistoryWords refills this same instance, so the adapter
     * sees the changes without being rebuilt.
     */
    private List<String> historyWords = new ArrayList<String>();
    private View historyFooter;

    private View clearHistoryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.query_book);
        listView = (EListView) findViewById(AppResources.IdRes.book_list);
        searchInput = (EditText) findViewById(AppResources.IdRes.search_input);
        adapter = new QueryBookAdapter(this, new ArrayList<Book>());
        listView.setAdapter(adapter);

        // Load-more starts off, so no page request can run before a search has set keyword.
        // loadData turns it on.
        listView.setLoadMoreEnabled(false);
        listView.setRefreshEnabled(false);
        listView.setOnLoadMoreListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is moved back by one before the adapter lookup. A null book
                // is ignored, so a row with no matching item does nothing.
                final Book book = adapter.getItem(position - 1);
                if (book != null) {
                    BookForwardHelper.toBookDetailActivity(QueryBookActivity.this, book);
                }
            }
        });

        View searchBtn = findViewById(AppResources.IdRes.search_button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the EditText still handle the key as usual after the search
                // starts.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    loadData();
                }
                return false;
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        GridView historyGridView = (GridView) findViewById(AppResources.IdRes.history_grid);
        historyAdapter = new HistoryWordAdapter<>(this, historyWords);
        historyGridView.setAdapter(historyAdapter);
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String text = historyAdapter.getItem(position);
                if (text != null) {
                    // Setting the text fires onTextChanged, which hides the results list. loadData
                    // runs after it and makes the list visible again, so these steps must stay in
                    // this order.
                    searchInput.setText(text);
                    // Puts the cursor after the inserted word.
                    searchInput.setSelection(text.length());
                    historyView.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
        // Assigned after the grid listener is registered. This is fine because the listener reads
        // historyView only when an item is clicked.
        historyView = findViewById(AppResources.IdRes.history_panel);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the current results until the next search.
                listView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s)) {
                    clearInputButton.setVisibility(View.GONE);
                    historyView.setVisibility(View.VISIBLE);
                    loadHistoryWords();

                    // The Handler is created on the UI thread, so the keyboard is hidden on that
                    // thread 100 ms after the input becomes empty.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputMethodManager.hideSoftInputFromWindow(
                                    searchInput.getWindowToken(), 0);
                        }
                    }, 100);
                } else {
                    historyView.setVisibility(View.GONE);
                    clearInputButton.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearHistoryButton = findViewById(AppResources.IdRes.clear_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the stored keywords are wiped, the reload empties the grid and hides the
                // clear button and footer.
                HistoryDataMan.getHistoryDataMan().clearHistoryBookQueryKeyword();
                loadHistoryWords();
            }
        });
        // The TextWatcher above uses this view. It is assigned before any text change can arrive,
        // because onCreate runs on the UI thread before user input.
        clearInputButton = findViewById(AppResources.IdRes.clear_input);
        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onTextChanged, which shows the history panel again.
                searchInput.setText("");
            }
        });
        historyFooter = findViewById(AppResources.IdRes.history_footer);
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so keywords stored since the last visit show up.
        loadHistoryWords();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
            }
        }, 100);

        // A static flag that is reset before the redraw, so each change causes exactly one refresh
        // of the visible rows.
        if (SystemDataMan.isReadChange) {
            SystemDataMan.isReadChange = false;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Copies the stored keywords into historyWords and tells the grid to redraw. When the list is
     * empty, the clear button and the footer are hidden.
     */
    public void loadHistoryWords() {
        historyWords.clear();
        historyWords.addAll(HistoryDataMan.getHistoryDataMan()
                .getHistoryBookQueryKeywords());
        historyAdapter.notifyDataSetChanged();
        if (historyWords.size() < 1)

        {
            clearHistoryButton.setVisibility(View.GONE);
            historyFooter.setVisibility(View.GONE);
        } else

        {
            clearHistoryButton.setVisibility(View.VISIBLE);
            historyFooter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stays -1 until the first search. loadData sets it to 0, and each load-more increases it
     * before the request. Example: after loadData fetches page 0, the next two load-more calls ask
     * for pages 1 and 2.
     */
    private int pageIndex = -1;

    public void loadQueryMore() {
        // With no keyword, or only whitespace, it stops the load-more indicator and sends no
        // request, so the list never waits forever.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            listView.stopLoadMore();
            return;
        }

        pageIndex++;
        BookDataMan.getBookDataMan().queryBook(keyword, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object id, String reason) {
                ToastUtil.show("搜索无结果");
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object id, Object data) {
                List<Book> results = ((BooksList) data).getDatas();
                if (results == null || results.size() == 0) {
                    ToastUtil.show("搜索无结果");
                    // An empty page turns load-more off. Only the next loadData turns it back on.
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
        keyword = searchInput.getText().toString();
        // Blank or whitespace-only input shows a prompt and returns. The current results and
        // keyword field stay as they are.
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() < 1) {
            ToastUtil.show("请输入搜索关键值");
            return;
        }

        // Clears the old results first. adapter.clear does not notify, so the explicit notify is
        // needed for the list to empty right away.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Turns load-more back on in case the previous search had turned it off.
        listView.setLoadMoreEnabled(true);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        adapter.keyword = keyword;
        listView.setVisibility(View.VISIBLE);
        pageIndex = 0;
        // The keyword is saved to history before the request, so a search that fails or finds
        // nothing still appears in the grid.
        HistoryDataMan.getHistoryDataMan().addHistoryBookQueryKeyword(keyword);
        BookDataMan.getBookDataMan().queryBook(keyword, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object id, String reason) {
                ToastUtil.show("搜索无结果");
                listView.setLoadMoreEnabled(false);
            }

            @Override
            public void onComplete(Object id, Object data) {
                List<Book> results = ((BooksList) data).getDatas();
                // Clears again when the reply arrives, so the list holds only page 0 of this
                // search.
                adapter.clear();
                if (results == null || results.size() == 0) {
                    ToastUtil.show("搜索无结果");
                    listView.setLoadMoreEnabled(false);
                    // Needed here because clear() does not notify. On the other branch,
                    // updateTailNews notifies.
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
        // Back closes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A string adapter built with no items of its own. getCount and getItem read the words list
     * instead, and getItem returns null for any position outside it.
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
            // A new row view is inflated only when none can be reused. Its TextView is cached in a
            // ViewHolder tag, so recycled rows skip findViewById.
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
