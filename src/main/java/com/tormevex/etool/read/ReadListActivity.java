/*
 * Lists the articles of one category, which is passed in as the menu extra. Each load first shows
 * any articles the data manager has cached for the category's description, then requests fresh
 * ones. ReadLoadListener shows the fresh articles, saves them back to the cache and stops the
 * spinner. The items list is the adapter's backing list, so showItems refills it in place, and
 * loading runs on each resume and each pull-to-refresh.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.ui.listview.EListView;

import java.util.ArrayList;
import java.util.List;

public class ReadListActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadListener {

    private ListView listView;

    TextView statusText;

    View emptyView;

    /**
     * Read from the launching intent; loadData uses its description as the key for both the cache
     * and the request.
     */
    ReadCategory menu;

    ArticleListAdapter adapter;

    private List<ReadItem> items = new ArrayList<>();

    Handler handler = new Handler();

    SwipeRefreshLayout refreshLayout;

    public ReadListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_list);

        emptyView = findViewById(R.id.list_empty);
        statusText = (TextView) findViewById(R.id.empty_status);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArticleListAdapter(this, items);
        // ReadLauncher.openMenu stores the category under the menu key.
        menu = (ReadCategory) getIntent().getSerializableExtra("menu");
        listView.setAdapter(adapter);

        TextView titleTxt = (TextView) findViewById(R.id.title);
        if (menu != null) {
            titleTxt.setText(menu.getName());
        }

        listView.setOnItemClickListener(new ReadItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

    }



    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }


    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }


    private void loadData() {
        // The spinner is turned on here and turned off only by ReadLoadListener, on success or
        // failure.
        refreshLayout.setRefreshing(true);
        statusText.setText("正在加载...");

        List<ReadItem> items = ArticleDataManager.getInstance().getArticlesByMenu(menu.getDescription());
        // Cached rows show at once; with no cache, the status keeps the loading text until the
        // request returns.
        if (items != null && items.size() > 0) {
            showItems(items);
            statusText.setText("正在加载...");
            emptyView.setVisibility(View.GONE);

        }

        ArticleDataManager.getInstance().loadMenuArticles(menu.getDescription(), new ReadLoadListener(this));
    }

    /**
     * Clears and then copies, so the list matches the argument exactly; null leaves it unchanged,
     * and an empty list empties it without touching the empty view.
     */
    public void showItems(List<ReadItem> items) {
        if (items != null) {
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            }
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
