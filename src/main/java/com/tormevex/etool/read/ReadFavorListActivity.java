/*
 * Shows stored favorite articles in a swipeable list, where each row can be opened or deleted. The
 * items list is handed to FavorListAdapter as its backing list, so clearList and showItems change
 * what the adapter shows. The list is rebuilt from ArticleDataManager's favorites on every resume,
 * on refresh, and after each delete through FavorDeleteListener.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ReadFavorListActivity extends EToolActivity implements EListView.OnLoadListener {

    /**
     * Package-visible so FavorItemClickListener can check and close the swiped-open row.
     */
    SwipeListView listView;

    private View emptyView;

    private TextView statusText;

    FavorListAdapter adapter;

    /**
     * Also the adapter's backing list, so it is only cleared and refilled, never reassigned; a new
     * list would not reach the adapter.
     */
    private List<ReadItem> items;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_favor_list);
        // Created before the adapter, which keeps this reference.
        items = new ArrayList<>();

        emptyView = findViewById(R.id.list_empty);
        statusText = (TextView) findViewById(R.id.empty_status);
        listView = (SwipeListView) findViewById(R.id.listview);

        adapter = new FavorListAdapter(this, items, listView);
        listView.setAdapter(adapter);

        adapter.setOnDeleteListener(new FavorDeleteListener(this));

        listView.setOnItemClickListener(new FavorItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Empties the list and then copies in the current favorites; with none stored, the status
     * switches to the empty-list message.
     */
    final void reload() {
        clearList();
        statusText.setText("正在加载...");
        List<ReadItem> items = ArticleDataManager.getInstance().getFavorites();

        if (items != null && items.size() > 0) {
            showItems(items);
            emptyView.setVisibility(View.GONE);

        } else {
            statusText.setText("当前列表没有内容");
        }
    }

    public void clearList() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so callers clear first, as reload does; a null argument
     * changes nothing.
     */
    public void showItems(List<ReadItem> items) {
        if (items != null) {
            if (items.size() > 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }
}
