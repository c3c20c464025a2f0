/*
 * Shows the radio index as a sectioned list with pull-to-refresh. On the first resume it fills the
 * list from cached JSON in preferences and then requests fresh data. Each successful response is
 * cached as received, then passed to refreshPullData, which inserts header rows with fixListMenu
 * and replaces the adapter's contents. Tapping a station row opens RadioBrowserActivity; header
 * rows have no category, so taps on them are ignored.
 */
package com.tormevex.etool.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener{

    EListView mListView;
    RadioAdapter<Radio> mAdapter;
    SwipeRefreshLayout mSwipeLayout;
    private View listViewBtn;

    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;

    private boolean pullLoadFlag = true;
    private View titleBar;
    private boolean isFirst = true;

    private boolean parentCallBack = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(AppResources.LayoutRes.radio_fragment, container, false);
        listViewBtn=view.findViewById(AppResources.IdRes.list_view_btn);
        mListView = (EListView) view.findViewById(AppResources.IdRes.list_view);
        mListView.setLoadMoreEnabled(true);
        // The adapter owns this list, and addAll replaces its contents on each refresh.
        mAdapter = new RadioAdapter(getActivity(), new ArrayList<Radio>());
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreEnabled(true);
        mListView.setRefreshEnabled(false);
        mListView.setOnLoadMoreListener(this);

        titleBar = view.findViewById(AppResources.IdRes.title_bar);
        if(!RadioConfig.radioHeadExist){
            titleBar.setVisibility(View.GONE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before lookup, so list position 1 maps
                // to adapter item 0. getItem returns null for out-of-range positions, and the
                // check below handles that.
                Radio radio = mAdapter.getItem(position - 1);
                if (radio != null&&radio.getCategory()!=null) {
                    RadioBrowserActivity.open(radio, getActivity());
                }
            }
        });

        // This later call leaves load-more disabled, overriding the two earlier true settings.
        mListView.setLoadMoreEnabled(false);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light,android.R.color.holo_red_light,android.R.color.holo_orange_light,android.R.color.holo_red_dark);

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

    public void refreshDatas() {
        // isFirst limits the cache load and the network request to the first onResume; later
        // refreshes come from swiping.
        if (isFirst) {
            isFirst = false;
            loadCache();
            onLoad();
        }

    }

    @SuppressWarnings("unchecked")
    public void loadCache() {
        try {
            RadioDataMan dataMan = RadioDataMan.getDataMan();
            // The cached array is wrapped under a "datas" key because BeanConverter.convert takes
            // a JSONObject. The "[]" default becomes {"datas":[]}, which gives an empty list when
            // nothing is cached.
            String radioListModel = dataMan.getPref("radio_index_menus", "[]");
            String json = "{\"datas\":" + radioListModel + "}";
            List<Radio> articles = (List<Radio>) ((BeanConverter.convert(Radio.class, new JSONObject(json))).get("datas"));
            refreshPullData(articles);
        } catch (JSONException e) {
            Log.w("cache", e);
        }
    }

    @Override
    public void onRefresh() {
        onLoad();
    }
    private void onLoad() {
        mSwipeLayout.setRefreshing(true);
        RadioDataMan.getDataMan().listIndex(
                new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object httpModel, String errMsg) {
                        mListView.stopLoadMore();
                        mSwipeLayout.setRefreshing(false);
                    }
                    @Override
                    public void onComplete(Object httpModel, Object t) {
                        List<Radio> radios = (List<Radio>) t;
                        // A null or empty result is still cached and passed on. A null one leaves
                        // the list untouched, and an empty one clears it through addAll.
                        if (radios == null || radios.size() == 0) {
                            Log.i("index", "no more content");
                        }
                        // The response is cached before refreshPullData adds header rows to this
                        // same list. Caching afterwards would store the headers, and loadCache
                        // would then add a second set through fixListMenu.
                        String radioListString = GsonProvider.getInstance().getGson().toJson(t);
                        RadioDataMan.getDataMan().savePref("radio_index_menus", radioListString);
                        refreshPullData(radios);
                        mListView.stopLoadMore();
                        mSwipeLayout.setRefreshing(false);
                    }
                });
    }
    @Override
    public void onLoadMore() {

    }

    public void refreshPullData(List<Radio> articles) {
        // The given list is changed in place by the header insertion before the adapter copies it.
        // listViewBtn is only ever made visible here, never hidden.
        if (articles != null) {
            if (articles.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }
            fixListMenu(articles);
            mAdapter.addAll(articles);
            mListView.stopLoadMore();
        }
    }

    // Inserts a header row (name only, no category) before each category group.
    public void fixListMenu(List<Radio> radios) {
        // Trace: categories A, A, B become header A, A, A, header B, B. The first header goes in
        // at index 0, and the loop starts at 2 because index 1 holds the first station, which
        // already matches. When a new category appears at i, its header is inserted at i, and the
        // extra i++ skips the station pushed to i+1. The comparison ignores case, so categories
        // that differ only in case form one group.
        if (radios.size() >= 1) {
            String headerName = radios.get(0).getCategory();
            String category = null;
            Radio header = new Radio();
            header.setName(headerName);
            radios.add(0, header);

            for (int i = 2; i < radios.size(); i++) {
                category = radios.get(i).getCategory();

                if (!category.equalsIgnoreCase(headerName)) {
                    Radio nextHeader = new Radio();
                    nextHeader.setName(category);
                    radios.add(i, nextHeader);
                    headerName = category;
                    i++;
                }

            }
        }
    }
}
