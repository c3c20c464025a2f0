/*
 * Home screen fragment with a featured header article above a list of daily articles and
 * pull-to-refresh. loadData first shows the data manager's cached daily articles, then starts a
 * network load whose IndexLoadListener calls showItems again with the result. showItems splits a
 * list into the header item (currentItem, which HeaderClickListener opens) and the remaining rows
 * for IndexAdapter. Views are built in onCreateView, and loading runs in onResume and on each
 * refresh.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ReadIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;

    private View headerView;

    private TextView headerTitle;

    private ImageView coverImage;

    private boolean initialized = true;

    private String title;

    IndexAdapter adapter;

    private View moreButton;

    private Long pendingId;

    private View footerView;

    /**
     * The article shown in the header; it is null until showItems gets a non-empty list, and
     * HeaderClickListener checks for that null.
     */
    ReadItem currentItem;

    /**
     * statusText, loadingView and refreshLayout are package-visible so IndexLoadListener can
     * update them.
     */
    TextView statusText;

    View placeholderView;

    View loadingView;

    Handler handler = new Handler();

    Timer refreshTimer;

    public ReadIndexFragment() {
    }

    SwipeRefreshLayout refreshLayout;

    private View createHeaderView(ViewGroup parent) {
        // The list is passed only for layout params because attachToRoot is false; onCreateView
        // adds the header to the list afterwards.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_header, parent, false);

        headerTitle = (TextView) v.findViewById(R.id.subtitle);

        coverImage = (ImageView) v.findViewById(R.id.imageview);

        v.setOnClickListener(new HeaderClickListener(this));

        return v;
    }

    private void loadData() {
        List<ReadItem> dailyArticles = ArticleDataManager.getInstance().getDailyArticles();
        // Cached articles give an immediate list while the request runs; a null or empty cache
        // leaves the current view until the request answers.
        if(dailyArticles != null && dailyArticles.size() > 0){
            showItems(dailyArticles);
        }

        ArticleDataManager.getInstance().loadDailyArticles(new IndexLoadListener(this));
    }

    public void clearList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list returns early and keeps the current rows. Otherwise, with five
     * articles, one goes to the header and four to the adapter.
     */
    public void showItems(List<ReadItem> items) {
        if (items != null) {
            if (items.size() < 1) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            currentItem = items.get(0);
            showItem(currentItem);
            // This removes an element from the caller's own list, so the list passed in is one
            // element shorter afterwards.
            items.remove(0);
            adapter.replaceItems(items);
        }
    }

    public void showItem(ReadItem readItem) {
        String url = readItem.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(coverImage, url, 20);
        } else {
            coverImage.setImageDrawable(null);
        }

        // The header text is the title followed by the category in angle brackets: title News with
        // category Tech shows News<Tech>.
        headerTitle.setText(readItem.getTitle() + "<" + readItem.getCategory() + ">");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news_index,
                container, false);

        loadingView = rootView.findViewById(R.id.list_empty);

        statusText = (TextView) rootView.findViewById(R.id.empty_status);

        listView = (ListView) rootView.findViewById(R.id.listview);

        adapter = new IndexAdapter(getActivity(), new ArrayList<ReadItem>());

        headerView = createHeaderView(listView);

        // Adding the header before setAdapter puts it at list position 0, which
        // IndexItemClickListener subtracts.
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);

        TextView moreLabel = (TextView) rootView.findViewById(R.id.title);
        if (title != null) {
            moreLabel.setText(title);
        }

        footerView = rootView.findViewById(R.id.footer);

        listView.setOnItemClickListener(new IndexItemClickListener(this));

        moreButton = rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new MoreClickListener(this));

        View footer = rootView.findViewById(R.id.footer);
        // This is the same footer view found above; it is hidden when ReadConfig.enabled is false.
        if (!ReadConfig.enabled) {
            footer.setVisibility(View.GONE);
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);

        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records the analytics page start and reloads data, so returning to the
        // screen refreshes the list.
        MobclickAgent.onPageStart("indexfragment");
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    //=====================
    // Pull Refresh
    //=====================
    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses loadData; IndexLoadListener stops the spinner on both success and
        // failure.
        loadData();
    }
}
