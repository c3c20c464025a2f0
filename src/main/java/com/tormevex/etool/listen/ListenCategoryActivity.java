/*
 * Shows the menus of one listening category, named by the "name" extra of the launching intent, in
 * a ListView backed by ListenAdapter. On the first onResume it asks ListenDataMan for that
 * category's menus. The result replaces the adapter's contents and reveals the list button when it
 * is non-empty. Tapping a row opens that menu's file list through ListenForwardHelper.
 */
package com.tormevex.etool.listen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class ListenCategoryActivity extends EToolActivity {

    private View titleBar;

    private TextView titleText;

    private View listViewBtn;
    private ListView mListView;

    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;
    /**
     * This flag guards refreshDatas so the list loads once per activity instance; later resumes
     * keep the rows already loaded.
     */
    private boolean isFirst = true;
    private boolean parentCallBack = true;
    private TextView tipText;
    private String channel = "all";
    private String label = "all";
    ListenAdapter<ListenMenu> mAdapter;

    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutRes.activityListenCategory);
        listViewBtn = findViewById(AppResources.IdRes.listViewButton);
        mListView = (ListView) findViewById(AppResources.IdRes.listView);
        // The adapter starts with an empty list, which addAll fills later.
        mAdapter = new ListenAdapter<ListenMenu>(this, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        Intent intent = getIntent();
        categoryName = intent.getStringExtra("name");

        titleText = (TextView) findViewById(AppResources.IdRes.titleText);
        // Without the extra, the title keeps its layout text, and the null name is still passed to
        // listMenu.
        if (categoryName != null) {
            titleText.setText(categoryName);
        }

        titleBar = findViewById(AppResources.IdRes.titleBar);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListenMenu item = mAdapter.getItem(position);
                // The check is needed because getItem returns null for positions outside the
                // adapter's range.
                if (item != null) {
                    ListenForwardHelper.toListenListFileActivity(ListenCategoryActivity.this, item.getId(), item.getMenuName(),item);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshDatas();
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    public void refreshDatas() {
        if (isFirst) {
            isFirst = false;
            onLoad();
        }
    }

    private void onLoad() {
        ListenDataMan.getListenDataMan().listMenu(categoryName, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object requestParams, String errmsg) {

            }

            @Override
            public void onComplete(Object requestParams, Object obj) {
                // The listener hands back an Object, so this cast depends on listMenu delivering a
                // List of ListenMenu.
                List<ListenMenu> result = (List<ListenMenu>) obj;

                if (result == null || result.size() == 0) {
                    Log.i("index", "no more content");
                }
                refreshPullData(result);
            }
        });
    }


    public void refreshPullData(List<ListenMenu> mlist) {
        // A null result leaves the adapter untouched. An empty list clears the rows but leaves the
        // button's visibility unchanged.
        if (mlist != null) {
            if (mlist.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(mlist);
        }
    }

}
