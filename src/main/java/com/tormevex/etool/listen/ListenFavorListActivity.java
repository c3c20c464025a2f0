/*
 * Shows the favourite listen articles from ListenDataMan.listFavors, reloading them on every
 * resume. A Timer posts refreshProgress to the main thread once a second and is cancelled in
 * onDestroy. There is no list header, so a tapped row's position indexes the adapter directly. A
 * tap while a swiped right panel is showing only closes the panel.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenFavorListActivity extends EToolActivity implements EListView.ListViewLoadListener {

    ListenFavorListAdapter mAdapter;
    SwipeListView mListView;
    private TextView desc;
    private View headerBar;
    private View listViewBtn;
    Timer timer;
    Handler handler = new Handler();
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.favor_listen_list);
        listViewBtn = findViewById(AppResources.id.listStatusView);
        desc = (TextView) findViewById(AppResources.id.desc);
        mListView = (SwipeListView) findViewById(AppResources.id.news_listview);

        // The adapter gets its own fresh list. Content reaches it only through addAll.
        mAdapter = new ListenFavorListAdapter(this, new ArrayList<ListenArticle>(), mListView);
        mListView.setAdapter(mAdapter);
        // The right-panel callback does nothing here, so the list is not reloaded after a panel
        // action until the next resume or refresh.
        mAdapter.setOnRightItemClickListener(new ListenFavorListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
            }
        });

        headerBar = findViewById(AppResources.id.title);

        timer = new Timer();
        // Runs right away and then every 1000 ms. The update is posted so it runs on the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshDownload();
                    }
                });
            }
        }, 0, 1000);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (mListView.isRightShown()) {
                    mListView.hideRight(false);
                    return;
                }

                // With no header view, the ListView position maps straight to the adapter index.
                ListenArticle article = mAdapter.getItem(index);
                if (article != null) {
                    ListenerBrowserActivity.open(article, ListenFavorListActivity.this);
                }
            }
        });


        findViewById(AppResources.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerBrowserActivity.openLast(ListenFavorListActivity.this);
            }
        });

    }

    public void refreshDownload() {
        mAdapter.refreshProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        onLoad();
    }

    @Override
    public void loginBack(View view) {
        this.finish();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    private void onLoad() {
        desc.setText("正在加载...");

        // Unlike the download screen, nothing is cleared first; the list reaches the adapter only
        // through addAll.
        List<ListenArticle> list = ListenDataMan.getListenDataMan().listFavors();
        if (list != null && list.size() > 0) {
            // refreshPullData makes listViewBtn visible and the next line hides it again, so with
            // items it ends up hidden.
            refreshPullData(list);
            listViewBtn.setVisibility(View.GONE);
        } else {
            // An empty, non-null list still reaches the adapter's addAll. A null list leaves the
            // adapter untouched.
            refreshPullData(list);
            desc.setText("当前列表没有内容");
        }
    }

    public void clearData() {
        // Notifies afterwards, since clearing alone does not redraw the list.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshPullData(List<ListenArticle> list) {
        if (list != null) {
            if (list.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops further ticks, so no new refreshes are posted after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
