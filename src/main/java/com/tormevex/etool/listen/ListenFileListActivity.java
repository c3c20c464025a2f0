package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The articles of one lesson (menu): the cached list first, then the server's. Each row downloads
 * its audio; a tap opens the article in the player.
 */
public class ListenFileListActivity extends EToolActivity {

    ListenFileListAdapter mAdapter;
    private ListView mListView;
    private TextView desc;
    private View listViewBtn;
    private Long id;
    private String name;
    Timer timer;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.listen_file_list);
        // Read as Serializable because it arrives as a Long. If it is absent, the id is null and
        // the cache key becomes "null".
        id = (Long) getIntent().getSerializableExtra("id");
        name = getIntent().getStringExtra("name");

        ((TextView) findViewById(AppResources.IdRes.file_list_title)).setText(name);
        listViewBtn = findViewById(AppResources.IdRes.list_view_btn);
        desc = (TextView) findViewById(AppResources.IdRes.desc);
        mListView = (ListView) findViewById(AppResources.IdRes.list_view);
        // Starts empty; both the cache and the server add rows later.
        mAdapter = new ListenFileListAdapter(this, new ArrayList<ListenArticle>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                ListenArticle article = mAdapter.getItem(position);
                if (article != null) {
                    ListenerBrowserActivity.open(article, ListenFileListActivity.this);
                }
            }
        });

        findViewById(AppResources.IdRes.download_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenDownloadListActivity(ListenFileListActivity.this, id, name);
            }
        });

        // the same one-second progress tick as the favourite and download lists
        timer = new Timer();
        // This fires on the Timer's own thread, so the adapter is touched only through the
        // handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.refreshProgress();
                    }
                });
            }
        }, 0, 1000);

        // Cached rows show at once, before onLoad asks the server.
        refreshPullData(ListenDataMan.getListenDataMan().loadCacheByMenu(String.valueOf(id)));
        onLoad();
    }

    private void onLoad() {
        desc.setText("正在加载...");
        ListenDataMan.getListenDataMan().listArticleByMenu(id, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object w, String errorMsg) {
                // A failure keeps any cached rows; the message shows only when the list is empty.
                if (mAdapter.getCount() == 0) {
                    desc.setText("当前列表没有内容");
                }
            }

            @Override
            public void onComplete(Object w, Object r) {
                refreshPullData((List<ListenArticle>) r);
                if (mAdapter.getCount() == 0) {
                    desc.setText("当前列表没有内容");
                }
            }
        });
    }

    public void refreshPullData(List<ListenArticle> list) {
        // A null or empty list changes nothing, so the empty state stays.
        if (list != null && list.size() > 0) {
            mAdapter.addAll(list);
            listViewBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the timer keeps posting to a closed screen every second.
        if (timer != null) {
            timer.cancel();
        }
    }
}
