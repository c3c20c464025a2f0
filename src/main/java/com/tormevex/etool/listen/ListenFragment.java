/*
 * Shows the listen index as a list of menus grouped under category header rows, filled first from
 * a cached JSON copy and then from the network. On the first onResume, refreshDatas runs loadCache
 * and then onLoad; both hand their list to refreshPullData, which adds headers through fixListMenu
 * and fills mAdapter. onLoad saves each fetched list under the "listen_index_menus" preference
 * before headers are added, so the next cache read starts from the plain list. A swipe reloads,
 * and tapping a row opens a category screen or a file list.
 */
package com.tormevex.etool.listen;

import android.annotation.SuppressLint;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.view.BaseVisualizerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {
    SwipeRefreshLayout mSwipeLayout;
    EListView mListView;
    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;
    ListenAdapter<ListenMenu> mAdapter;
    private View titleBar;
    /**
     * Cleared by the first refreshDatas call, so the cache read and the network fetch run once per
     * fragment instance; later resumes keep the list as it is.
     */
    private boolean isFirst = true;
    BaseVisualizerView mBaseVisualizerView;
    private Visualizer mVisualizer;
    private View listViewBtn;
    private View indexRightBtn;
    private boolean parentCallBack = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inBundle) {
        super.onCreate(inBundle);
        View root = inflater.inflate(AppResources.LayoutRes.listenIndexView, container, false);
        listViewBtn = root.findViewById(AppResources.IdRes.listenIndexListviewTabBtn);
        mListView = (EListView) root.findViewById(AppResources.IdRes.listenIndexListView);
        mListView.setRefreshEnabled(true);
        mAdapter = new ListenAdapter<ListenMenu>(getActivity(), new ArrayList<ListenMenu>());
        mListView.setAdapter(mAdapter);
        mListView.setRefreshEnabled(true);
        mListView.setLoadMoreEnabled(false);
        mListView.setOnLoadMoreListener(this);
        titleBar = root.findViewById(AppResources.IdRes.mainTitleBar);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one to index the adapter, so tapped position 1
                // reads the adapter's item 0.
                ListenMenu menu = mAdapter.getItem(position - 1);
                if (menu != null) {
                    // A null category routes by the row's name to the category screen; otherwise
                    // the menu's id, name and object go to the file list.
                    if (menu.getCategory() == null) {
                        ListenForwardHelper.toListenCategoryActivity(getActivity(), menu.getMenuName());
                    } else {
                        ListenForwardHelper.toListenListFileActivity(getActivity(), menu.getId(), menu.getMenuName(), menu);
                    }
                }
            }
        });
        // The list's own pull refresh ends up disabled; pulls are handled by mSwipeLayout, whose
        // listener is this fragment's onRefresh.
        mListView.setRefreshEnabled(false);

        mSwipeLayout = (SwipeRefreshLayout) root.findViewById(AppResources.IdRes.listenIndexSwipeLayout);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        indexRightBtn = root.findViewById(AppResources.IdRes.listenIndexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenQuery(getActivity());
            }
        });

        mBaseVisualizerView = (BaseVisualizerView) root.findViewById(AppResources.IdRes.listIndexVisualizerView);

        mBaseVisualizerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerBrowserActivity.openLast(getActivity());
            }
        });

        return root;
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

    @SuppressLint("NewApi")
    private void setupVisualizerFxAndUi() {
        // Attach a visualizer to the shared player's audio session
        int audioSessionId = ListenMgr.mp.getAudioSessionId();
        mVisualizer = new Visualizer(audioSessionId);
        // Index 1 of getCaptureSizeRange is the largest capture size the platform allows.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mBaseVisualizerView.setVisualizer(mVisualizer);
        mVisualizer.setEnabled(true);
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
            // The saved value is a JSON array, so it is wrapped as {"datas":[...]} to give
            // BeanConverter a JSONObject; with nothing saved the default yields an empty array.
            String datas = "{\"datas\":" + ListenDataMan.getListenDataMan().getPref("listen_index_menus", "[]") + "}";
            refreshPullData((List) BeanConverter.convert(ListenMenu.class, new JSONObject(datas)).get("datas"));
        } catch (JSONException e) {
            Log.w("cache", e);
        }
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    private void onLoad() {
        // Both callbacks below turn the spinner off again, whether the fetch fails or completes.
        mSwipeLayout.setRefreshing(true);

        ListenDataMan.getListenDataMan().listIndex(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object w, String errorMsg) {
                mListView.stopLoadMore();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object w, Object r) {
                List<ListenMenu> list = (List<ListenMenu>) r;

                // An empty result is only logged; it is still saved and still passed to
                // refreshPullData.
                if (list == null || list.size() == 0) {
                    Log.i("index", "no more content");
                }

                Gson gson = GsonProvider.getInstance().getGson();
                // Saving comes before refreshPullData because fixListMenu inserts header rows into
                // this same list; the cache therefore holds the list without headers, and
                // loadCache adds them again.
                String s = gson.toJson(r);
                ListenDataMan.getListenDataMan().savePref("listen_index_menus", s);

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
                // The tab button is shown once any list has items and is not hidden again by this
                // class.
                listViewBtn.setVisibility(View.VISIBLE);
            }

            fixListMenu(list);

            // addAll replaces the adapter's items, so the network load takes the cache load's place.
            mAdapter.addAll(list);
            mListView.stopLoadMore();
        }
    }

    public void fixListMenu(List<ListenMenu> datas) {
        // Inserts a header row named after the category before each run of items sharing a
        // category. Example: [A:x, B:x, C:y] becomes [Hx, A, B, Hy, C]; Hx goes in at 0, the scan
        // starts at index 2 since index 1 is A, and at C (index 3) Hy is inserted and i skips past
        // C.
        if (datas.size() >= 1) {

            ListenMenu item = datas.get(0);
            String keyToken = item.getCategory();
            item = new ListenMenu();
            item.setMenuName(keyToken);

            datas.add(0, item);
            for (int i = 2; i < datas.size(); i++) {
                item = datas.get(i);
                String curToken = item.getCategory();

                // Categories are compared ignoring case, so "News" and "news" share one header;
                // every item's category must be non-null here.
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
