/*
 * Shows reading categories in a grid with pull-to-refresh. The categories list is owned here and
 * shared with CategoryAdapter, so showCategories replaces its contents in place and then notifies
 * the adapter. Each resume first shows the copy cached in preferences, then starts a fetch through
 * ArticleDataManager. A pull refresh only fetches.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {
    SwipeRefreshLayout refreshLayout;

    private List<ReadCategory> categories = new ArrayList<ReadCategory>();

    CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(AppResources.LayoutRes.read_category_fragment, container, false);
        adapter = new CategoryAdapter(getActivity(), categories);
        GridView gridView = (GridView) v.findViewById(AppResources.IdRes.category_grid);
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
        gridView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(AppResources.IdRes.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMenus();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void loadMenus() {
        loadCachedMenus();
        fetchMenus();
    }

    /**
     * The preference holds a bare JSON array, "[]" when absent. Wrapping it gives an object such
     * as {"datas":[]} that BeanConverter turns into ReadCategory beans under "datas". Bad JSON is
     * logged, and the grid keeps its current items.
     */
    public void loadCachedMenus() {
        try {
            String body = ArticleDataManager.getInstance().getPref("read_index_menus", "[]");
            body = "{\"datas\":" + body + "}";
            JSONObject json = new JSONObject(body);
            List<ReadCategory> menus = (List<ReadCategory>) BeanConverter.convert(
                    ReadCategory.class, json).get("datas");
            showCategories(menus);
        } catch (JSONException e) {
            Log.w("cache", e);
        }
    }

    @Override
    public void onRefresh() {
        fetchMenus();
    }

    private void fetchMenus() {
        // The result is delivered to CategoryLoadListener, which holds this fragment.
        ArticleDataManager.getInstance().loadCategories(new CategoryLoadListener(this));
    }

    public void showCategories(List<ReadCategory> menus) {
        // A null list leaves the current categories shown rather than clearing them.
        if (menus == null)
            return;
        categories.clear();
        categories.addAll(menus);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
    }
}
