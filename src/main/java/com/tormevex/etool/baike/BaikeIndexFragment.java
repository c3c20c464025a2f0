/*
 * Fragment that shows a paginated list of articles for one channel. On the first resume it reads a
 * page of cached rows through BaikeManager, starting at offset. An empty page makes it ask the
 * server through BaikeDataMan instead. Load-more reads the next cached page, and pull-to-refresh
 * always goes to the server. The list adapter holds the shown items.
 */
package com.tormevex.etool.baike;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.video.GridConfig;
import com.tormevex.etool.video.VideoAdViewBinder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaikeIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		EListView.ListViewLoadListener {

	/**
	 * True means the first load is still due; onResume clears it, so only the first resume loads.
	 */
	private boolean loaded = true;
	TextView titleView;
	View headerView;
	TextView emptyText;
	View loadingView;
	Handler handler = new Handler();
	String channel = "index";
	/**
	 * Sent as the type query parameter on server requests.
	 */
	private int type = 1;
	private Long categoryId;
	private String headerTitle;
	public ToolbarAutoHider toolbarHider = null;

	private EListView listView;
	private BaikeListAdapter adapter;

	/**
	 * Number of cached rows read per page.
	 */
	private static int PAGE_SIZE = 20;

	private int pageIndex = 0;
	/**
	 * Count of cached rows already appended and the start of the next query. After two full pages
	 * it is 40, so the third query uses limit 40,20.
	 */
	int offset = 0;

	public BaikeIndexFragment() {
		super();
	}

	/**
	 * When Android recreates the fragment it calls the no-arg constructor, so channel and type
	 * fall back to "index" and 1.
	 */
	public BaikeIndexFragment(String channel, int type) {
		super();
		this.channel = channel;
		this.type = type;
	}

	private void loadArticles() {
		List<Baike> articles = null;
		articles = BaikeManager.getInstance().queryArticles(channel, offset,
				PAGE_SIZE);
		// offset only advances by rows actually appended, so a short page of 7 moves it from 20 to
		// 27.
		if (articles != null && articles.size() > 0) {
			appendArticles(articles);
			offset += articles.size();
		}
		// queryArticles always returns a list, never null, so this size check cannot throw; an
		// empty page turns load-more off.
		if (articles.size() < 1) {
			listView.setLoadMoreEnabled(false);
		}
		// An empty cached page falls through to a server request.
		if (articles == null || articles.size() < 1) {
			fetchFromServer();
		}
	}

	private void fetchFromServer() {
		BaikeDataMan.getInstance().loadIndex(type, channel,
				new IndexLoadListener(this));
	}

	SwipeRefreshLayout refreshLayout;

	public void clearArticles() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	public void replaceArticles(List<Baike> articles) {

		// Null or empty input changes nothing, and the header stays as it was.
		if (articles == null || articles.size() < 1) {
			return;
		}

		headerView.setVisibility(View.VISIBLE);

		// New items are added in front of the current ones; nothing is removed.
		adapter.prependItems(articles);

	}

	public void appendArticles(List<Baike> articles) {

		if (articles == null || articles.size() < 1) {
			return;
		}

		headerView.setVisibility(View.VISIBLE);

		// Copies the current items, appends the new page after them, and hands the whole list to
		// replaceItems, so existing rows keep their order.
		List<Baike> shown = new ArrayList<Baike>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(adapter.itemAt(i));
		}
		shown.addAll(articles);
		adapter.replaceItems(shown);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater.inflate(AppResources.LayoutRes.baike_index_fragment, container,
				false);

		headerView = mainView.findViewById(AppResources.IdRes.header_layout);

		titleView = (TextView) mainView.findViewById(AppResources.IdRes.title_text);

		loadingView = mainView.findViewById(AppResources.IdRes.list_empty);

		emptyText = (TextView) mainView.findViewById(AppResources.IdRes.empty_status);

		listView = (EListView) mainView.findViewById(AppResources.IdRes.list_view);

		adapter = new BaikeListAdapter(getActivity(),
				new ArrayList<Baike>());

		VideoAdViewBinder binder = new VideoAdViewBinder(
				new GridConfig.Builder(AppResources.LayoutRes.baike_ad_item)
						.setMediaLayoutId(AppResources.IdRes.ad_title)
						.setMainImageId(AppResources.IdRes.ad_text)
						.setPriceId(AppResources.IdRes.ad_image).build());

		adapter.setVideoBinder(binder);

		listView.setAdapter(adapter);

		// Load-more starts disabled, and loadArticles only ever turns it off; no method here turns
		// it on.
		listView.setLoadMoreEnabled(false);

		TextView header_title = (TextView) mainView
				.findViewById(AppResources.IdRes.header_title);

		if (headerTitle != null) {
			header_title.setText(headerTitle);
		}

		refreshLayout = (SwipeRefreshLayout) mainView
				.findViewById(AppResources.IdRes.swipe_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported as one page view.
		MobclickAgent.onPageStart("indexfragment"); // 统计页面
		if (loaded) {
			loaded = false;
			loadArticles();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("indexfragment"); // 统计页面
	}

	@Override
	public void onLoadMore() {
		loadArticles();
	}

	@Override
	public void onRefresh() {
		// Refresh skips the local cache and always requests the server.
		fetchFromServer();
	}
}
