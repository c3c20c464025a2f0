/*
 * Shows the listen category menu. On the first resume it renders the cached menu from preferences,
 * then requests a fresh list from ListenDataMan.listCategoryIndex and saves the result back under
 * the same key. Both paths go through refreshPullData. That method reshapes the flat list with
 * fixListMenu into header rows and rows of two entries before giving it to the adapter.
 * Swipe-to-refresh repeats only the network load.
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

import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.view.BaseVisualizerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenCategoryFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, EListView.ListViewLoadListener {

    /**
     * Tapping this view reopens the last opened article through ListenerBrowserActivity.openLast.
     */
    BaseVisualizerView mBaseVisualizerView;

    /**
     * Created and enabled only in setupVisualizerFxAndUi.
     */
    private Visualizer mVisualizer;

    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;
    SwipeRefreshLayout mSwipeLayout;
    EListView mListView;
    /**
     * 标题栏
     */
    private View titleBar;
    private View indexRightBtn;

    private ListenCategoryAdapter<ListenCategoryItem> mAdapter;

    /**
     * Makes sure the cache load and network request run once per fragment instance, on the first
     * onResume only.
     */
    private boolean isFirst = true;
    private boolean parentCallBack = true;

    private View listViewBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = inflater.inflate(AppResources.layout.listen_category_fragment, container, false);

        listViewBtn = view.findViewById(AppResources.id.listViewBtn);
        mListView = (EListView) view.findViewById(AppResources.id.news_listview);
        mListView.setLoadMoreEnabled(true);
        mAdapter = new ListenCategoryAdapter<ListenCategoryItem>(getActivity(), new ArrayList<ListenCategoryItem>());
        mListView.setAdapter(mAdapter);

        mListView.setLoadMoreEnabled(true);
        mListView.setRefreshEnabled(false);

        mListView.setOnLoadMoreListener(this);

        titleBar = view.findViewById(AppResources.id.title);
        // The last call wins: load-more ends up disabled. The EListView's own refresh is off too,
        // so the SwipeRefreshLayout is the only way to reload.
        mListView.setLoadMoreEnabled(false);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        indexRightBtn = view.findViewById(AppResources.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenForwardHelper.toListenQuery(getActivity());
            }
        });

        mBaseVisualizerView = (BaseVisualizerView) view.findViewById(AppResources.id.visual);
        mBaseVisualizerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenerBrowserActivity.openLast(getActivity());
            }
        });

        return view;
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

    /**
     * 刷新数据，先展现缓存数据，然后异步加载数据
     */
    public void refreshDatas() {
        // Later resumes skip this block and keep whatever list is already shown.
        if (isFirst) {
            isFirst = false;
            loadCache();
            onLoad();
        }
    }


    /**
     * Reads the cached JSON array and wraps it in an object under "datas", so
     * BeanConverter.toBeanMap can turn it into a list of ListenCategoryItem. For example,
     * "[{...}]" becomes {"datas":[{...}]}. With no cache the default "[]" gives an empty list. A
     * JSON error is only logged, and the screen keeps its current rows.
     */
    public void loadCache() {
        try {
            ListenDataMan.getListenDataMan();
            Class clazz = ListenCategoryItem.class;
            String prefString = ListenDataMan.getPref("listen_index_category_menus", "[]");

            String dataStr = "{\"datas\":"+prefString+"}";
            JSONObject dataJson = new JSONObject(dataStr);

            HashMap<String, Object> datas = BeanConverter.toBeanMap(clazz, dataJson);
            List<ListenCategoryItem> list = (List<ListenCategoryItem>) datas.get("datas");

            refreshPullData(list);
        } catch (JSONException e1) {
            Log.w("cache", e1);
        }
    }


    @Override
    public void onRefresh() {
        onLoad();
    }


    private void onLoad() {
        // The spinner stays on until onFail or onComplete turns it off.
        mSwipeLayout.setRefreshing(true);
        ListenDataMan.getListenDataMan().listCategoryIndex(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errorMsg) {
                mListView.stopLoadMore();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object tag, Object resultObject) {
                List<ListenCategoryItem> list = (List<ListenCategoryItem>) resultObject;
                // An empty or null result is only logged. It is still cached and passed on.
                if (list == null || list.size() == 0) {
                    Log.i("index", "no more content");
                }

                // The result must be serialized before refreshPullData, because fixListMenu
                // changes the list in place. In the other order the cache would hold headers and
                // merged pairs instead of the flat list that fixListMenu expects on the next cold
                // start.
                String content = GsonProvider.getInstance().getGson().toJson(resultObject);
                ListenDataMan.getListenDataMan().savePref("listen_index_category_menus", content);

                refreshPullData(list);
                mListView.stopLoadMore();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A null list is ignored. listViewBtn is made visible for a non-empty list but is never hidden
     * here.
     */
    public void refreshPullData(List<ListenCategoryItem> list) {
        if (list != null) {
            if(list.size() > 0){
                listViewBtn.setVisibility(View.VISIBLE);
            }
            fixListMenu(list);
            mAdapter.addAll(list);
            mListView.stopLoadMore();
        }
    }

    /**
     * 插入分类标题，并将同一分类的条目两两合并为一行
     */
    public void fixListMenu(List<ListenCategoryItem> list) {
        // An empty list gets no header and stays empty.
        if(list.size() < 1){
            return;
        }

        // Input must already be grouped by category. A category that shows up again later gets a
        // second header. Names are compared ignoring case.
        String category = list.get(0).getCategory();

        // Headers are created with only a title set. The pairing loop below and the adapter treat
        // a null category as a header row.
        ListenCategoryItem first = new ListenCategoryItem();
        first.setTitle(category);

        list.add(0, first);

        // Starts at 2 because index 1 is the first real item, which belongs to the header just
        // inserted. After a header is inserted at i, the loop moves on to the item that triggered
        // it, now at i+1, which then matches. Any item checked here with a null category would
        // throw a NullPointerException. Example: A1,A2,A3,B1 becomes hA,A1,A2,A3,hB,B1.
        for(int i=2;i<list.size();i++){
            String tmp = list.get(i).getCategory();
            if(!tmp.equalsIgnoreCase(category)){
                category = tmp;
                ListenCategoryItem header = new ListenCategoryItem();
                header.setTitle(category);
                list.add(i, header);
                continue;
            }
        }

        List<ListenCategoryItem> newdatas = new ArrayList<ListenCategoryItem>();
        boolean left = true;
        ListenCategoryItem leftItem = null;
        // Pairs consecutive entries of one category into a row: the first becomes the row and the
        // second is set as its right. A header resets the pairing, so an odd last entry stays
        // alone. Example: hA,A1,A2,A3,hB,B1 becomes hA, A1 with A2 on its right, A3, hB, B1.
        for(ListenCategoryItem item: list){
            if(item.getCategory() == null){
                newdatas.add(item);
                left = true;
                continue;
            }

            if(left){
                left = false;
                leftItem = item;
                newdatas.add(item);
                continue;
            }

            leftItem.right = item;
            left = true;
        }


        // The result is written back into the caller's list, because callers keep using that same
        // reference.
        list.clear();
        list.addAll(newdatas);
    }

    @Override
    public void onLoadMore() {
    }

    @SuppressLint("NewApi")
    private void setupVisualizerFxAndUi() {
        // Attaches to the audio session of ListenMgr.mp.
        int audioSessionId = ListenMgr.mp.getAudioSessionId();
        mVisualizer = new Visualizer(audioSessionId);
        // getCaptureSizeRange returns the minimum and maximum, so index 1 selects the largest
        // capture size.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        mBaseVisualizerView.setVisualizer(mVisualizer);

        mVisualizer.setEnabled(true);
    }


}
