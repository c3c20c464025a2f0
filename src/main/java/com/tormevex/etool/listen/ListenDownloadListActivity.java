/*
 * Lists downloaded listen articles taken from ListenDataMan, under a header that shows the article
 * count, the disk size and a clear-all button. Every resume reloads the list and the header text.
 * A Timer fires once a second and posts refreshProgress to the main thread so download progress
 * updates live; it is cancelled in onDestroy. A tap on a row opens the article, but if a swiped
 * right panel is showing, the tap only closes it.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ListenDownloadListActivity extends EToolActivity implements EListView.ListViewLoadListener {

    ListenFileDownloadListAdapter mAdapter;
    private View headerView;
    SwipeListView mListView;
    /**
     * Given to the adapter's constructor. onLoad clears it before refilling through the adapter.
     */
    private List<ListenArticle> items = new ArrayList<ListenArticle>();
    private TextView desc;
    private TextView infoText;
    private TextView clearBtn;
    private View headerBar;
    private View listViewBtn;
    Timer timer;
    /**
     * Created while the activity is constructed, on the main thread, so posted runnables run on
     * the UI thread. The Timer's own thread must not touch views.
     */
    Handler handler = new Handler();

    private View getHeaderView(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(AppResources.layout.download_listen_list_header, parent, false);
        infoText = (TextView) view.findViewById(AppResources.id.infoText);
        clearBtn = (TextView) view.findViewById(AppResources.id.clearBtn);
        // Deletes the download records, reloads the list and info text, then removes the files.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenDataMan.getListenDataMan().removeAllDownloadListen();
                refreshDatas();
                FileDownload.removeListenFiles();
            }
        });

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.download_listen_list);
        listViewBtn = findViewById(AppResources.id.listStatusView);
        desc = (TextView) findViewById(AppResources.id.desc);
        mListView = (SwipeListView) findViewById(AppResources.id.news_listview);
        mAdapter = new ListenFileDownloadListAdapter(this, items, mListView);
        mAdapter.setOnRightItemClickListener(new ListenFileDownloadListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                refreshDatas();
            }
        });

        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        headerView = getHeaderView(mListView);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        headerBar = findViewById(AppResources.id.title);

        timer = new Timer();
        // Runs right away and then every 1000 ms. Each tick only posts to the handler.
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
                // While a right panel is open, the tap only closes it.
                if (mListView.isRightShown()) {
                    mListView.hideRight(false);
                    return;
                }

                // 列表头占用第一个位置
                ListenArticle article = mAdapter.getItem(index - 1);
                // A null article is ignored.
                if (article != null) {
                    ListenerBrowserActivity.open(article, ListenDownloadListActivity.this);
                }
            }
        });


        findViewById(AppResources.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerBrowserActivity.openLast(ListenDownloadListActivity.this);
            }
        });

    }

    public void refreshDownload() {
        mAdapter.refreshProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshDatas();
    }

    public void refreshDatas() {
        onLoad();

        refreshInfoText();
    }

    /**
     * If reading the disk size throws, the text falls back to "0M". Example: 3 articles using
     * "12M" show as "3篇音频(共12M)".
     */
    private void refreshInfoText() {
        int count = ListenDataMan.getListenDataMan().getDownloadListenSize();
        String size = "0M";
        try {
            size = ListenDataMan.getListenDataMan().getDownloadListenDiskSizeStr();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String text = count + "篇音频(共" + size + ")";
        infoText.setText(text);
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

    /**
     * Reads the list synchronously. With items, refreshPullData makes listViewBtn visible and the
     * next line hides it again, so it ends up hidden. With no items, the adapter is notified of
     * the cleared list, listViewBtn keeps its state and desc shows the empty message.
     */
    private void onLoad() {
        desc.setText("正在加载...");

        items.clear();
        List<ListenArticle> list = ListenDataMan.getListenDataMan().listDownloadListen();
        if (list != null && list.size() > 0) {
            refreshPullData(list);
            listViewBtn.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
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
