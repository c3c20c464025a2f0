/*
 * Activity form of the listen index for radio menus, showing menus grouped under category header
 * rows, loaded from a cached JSON copy and then from listRadioMenuIndex. On the first onResume,
 * refreshDatas runs loadCache and onLoad, and both pass their list through refreshPullData, where
 * fixListMenu adds headers before the adapter is filled. Fetched lists are saved under
 * "listenradio_index_menus" before headers are inserted, so the cache holds the plain list.
 * Pulling down reloads; tapping a row opens a category screen or a file list, and the right button
 * opens the radio query screen.
 */
package com.tormevex.etool.listen;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.view.BaseVisualizerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenRadioActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {
    SwipeRefreshLayout mSwipeLayout;
    EListView mListView;
    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;
    ListenAdapter<ListenMenu> mAdapter;
    private View titleBar;
    /**
     * Cleared by the first refreshDatas, so the cache read and the radio-menu fetch happen once
     * per activity instance.
     */
    private boolean isFirst = true;
    BaseVisualizerView mBaseVisualizerView;
    private Visualizer mVisualizer;
    private View listViewBtn;
    private View indexRightBtn;
    private boolean parentCallBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.listenRadioView);
        listViewBtn = findViewById(AppResources.IdRes.listenIndexListviewTabBtn);
        mListView = (EListView) findViewById(AppResources.IdRes.listenIndexListView);
        mListView.setRefreshEnabled(true);
        mAdapter = new ListenAdapter<ListenMenu>(this, new ArrayList<ListenMenu>());
        mListView.setAdapter(mAdapter);
        mListView.setRefreshEnabled(true);
        mListView.setLoadMoreEnabled(false);
        mListView.setOnLoadMoreListener(this);
        titleBar = findViewById(AppResources.IdRes.mainTitleBar);
        indexRightBtn = findViewById(AppResources.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenForwardHelper.toListenRadioQuery(ListenRadioActivity.this);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one; tapped position 1 maps to item
                // 0.
                ListenMenu menu = mAdapter.getItem(position - 1);
                if (menu != null) {
                    if (menu.getCategory() == null) {
                        ListenForwardHelper.toListenCategoryActivity(ListenRadioActivity.this, menu.getMenuName());
                    } else {
                        ListenForwardHelper.toListenListFileActivity(ListenRadioActivity.this, menu.getId(), menu.getMenuName(), menu);
                    }
                }
            }
        });
        // Pull refresh on the list itself ends disabled; mSwipeLayout drives reloads through
        // onRefresh.
        mListView.setRefreshEnabled(false);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.listenIndexSwipeLayout);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);
    }

    @Override
    public void onResume() {
        super.onResume();


        refreshDatas();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshDatas() {
        if (isFirst) {
            isFirst = false;
            loadCache();
            onLoad();

        }
    }

    public void loadCache() {
        try {
            // Wraps the stored array as {"datas":[...]} so BeanConverter can read it from a
            // JSONObject; the default gives an empty array.
            String datas = "{\"datas\":" + ListenDataMan.getListenDataMan().getPref("listenradio_index_menus", "[]") + "}";
            refreshPullData((List) BeanConverter.convert(ListenMenu.class, new JSONObject(datas)).get("datas"));
        } catch (JSONException e) {
            // A broken cache is only logged, and the network load still follows in refreshDatas.
            Log.w("cache", e);
        }
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    private void onLoad() {
        mSwipeLayout.setRefreshing(true);

        ListenDataMan.getListenDataMan().listRadioMenuIndex(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object w, String errorMsg) {
                mListView.stopLoadMore();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object w, Object r) {
                List<ListenMenu> list = (List<ListenMenu>) r;

                // No items is just logged; the result is saved and passed on regardless.
                if (list == null || list.size() == 0) {
                    Log.i("index", "no more content");
                }

                Gson gson = GsonProvider.getInstance().getGson();
                // Serialized before refreshPullData, whose fixListMenu adds header rows into this
                // list, so the stored copy has no headers and loadCache can add them again.
                String s = gson.toJson(r);
                ListenDataMan.getListenDataMan().savePref("listenradio_index_menus", s);

                refreshPullData(list);
                /** 停止刷新 **/
                mListView.stopLoadMore();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    public void refreshPullData(List<ListenMenu> list) {
        if (list != null) {
            if (list.size() > 0) {
                // Shown once a list has items; nothing here hides it again.
                listViewBtn.setVisibility(View.VISIBLE);
            }

            fixListMenu(list);

            // addAll replaces the adapter's items, so the network list takes the cached list's place.
            mAdapter.addAll(list);
            mListView.stopLoadMore();
        }
    }

    public void fixListMenu(List<ListenMenu> datas) {
        // Puts a header row named after the category ahead of each run of same-category items.
        // Example: [A:x, B:y, C:y] becomes [Hx, A, Hy, B, C]: Hx goes in at 0, scanning starts at
        // 2 (B), Hy goes in at 2, and i moves on past B.
        if (datas.size() >= 1) {

            ListenMenu item = datas.get(0);
            String keyToken = item.getCategory();
            item = new ListenMenu();
            item.setMenuName(keyToken);

            datas.add(0, item);
            for (int i = 2; i < datas.size(); i++) {
                item = datas.get(i);
                String curToken = item.getCategory();

                // Matching ignores case, and each item past the first needs a non-null category
                // here.
                if (!curToken.equalsIgnoreCase(keyToken)) {
                    //放入一个属性标签
                    keyToken = curToken;
                    item = new ListenMenu();
                    item.setMenuName(keyToken);
                    datas.add(i, item);
                    i++;
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
    }
}
