/*
 * Shows a two-page pager of listening content, with a tab strip and two header text tabs that
 * switch pages. onCreateView inflates the layout and then calls initView, which builds the pager,
 * adapter, strip and click handlers and registers this fragment on the default EventBus. It then
 * calls initTabsValue, which restyles the strip that initView found, so the two calls must stay in
 * this order. Page changes reach the listener set on the strip, which records the shown fragment
 * and recolors the header tabs through selectTab. onDestroyView pairs each register with an
 * unregister.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ListenTabFragment extends Fragment {

	ViewPager contentPager;
	TabPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(AppResources.LayoutRes.fragment_listen_tab, container,
				false);
		// initTabsValue runs second, so its colors replace those initView set from resources: the
		// indicator ends white, and the text colors end as the fixed values there.
		initView(view);
		initTabsValue();
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// registered in initView, which runs again when the view is made anew
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	Fragment currentTab;
	private TextView latestTabText;

	private TextView allTabText;

	private void initView(View view) {
		contentPager = (ViewPager) view
				.findViewById(AppResources.IdRes.content_pager);
		adapter = new TabPagerAdapter(getActivity()
				.getSupportFragmentManager());

		contentPager.setAdapter(adapter);
		// With only two pages, a limit of 4 keeps both page fragments alive whichever page is
		// shown.
		contentPager.setOffscreenPageLimit(4);

		tabs = (PagerSlidingTabStrip) view
				.findViewById(AppResources.IdRes.tabs);
		tabs.setTextColorResource(AppResources.ColorRes.tab_strip_text);
		tabs.setDividerColorResource(AppResources.ColorRes.tab_strip_indicator);

		tabs.setIndicatorColorResource(AppResources.ColorRes.tab_strip_line);
		tabs.setSelectedTextColorResource(AppResources.ColorRes.tab_strip_line);

		tabs.setViewPager(contentPager);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// getItem is served from the adapter's cache here, so this picks up the fragment
				// already built for that page rather than making a new one.
				currentTab = adapter.getItem(position);
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		EventBus.getDefault().register(this);
		
		// Holds page 0's fragment until onPageSelected reports another page; nothing else in this
		// class updates it.
		currentTab = adapter.getItem(0);

		latestTabText = (TextView) view.findViewById(AppResources.IdRes.lastest_tab);
		allTabText = (TextView) view.findViewById(AppResources.IdRes.all_tab);
		latestTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentPager.setCurrentItem(0);
			}
		});

		allTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentPager.setCurrentItem(1);
			}
		});

		view.findViewById(AppResources.IdRes.query_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ListenForwardHelper.toListenQuery(getActivity());
					}
				});
		view.findViewById(AppResources.IdRes.radio_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListenForwardHelper.toListenRadioActivity(getActivity());
			}
		});

		// The screen opens on page 1, the ListenCategoryFragment page, after all the listeners
		// above are in place.
		contentPager.setCurrentItem(1);
	}

	// Restyles the two header tabs for the page at index i
	public void selectTab(int i) {
		// Any index other than 0 styles the right tab as selected. For i = 1 the left text becomes
		// 0xff333333 on left_tab_normal and the right text 0xff808080 on right_tab_selected; i = 0
		// swaps both.
		if (i != 0) {
			latestTabText.setTextColor(0xff333333);
			latestTabText.setBackgroundResource(AppResources.DrawableRes.left_tab_normal);

			allTabText.setTextColor(0xff808080);
			allTabText.setBackgroundResource(AppResources.DrawableRes.right_tab_selected);
		} else {

			latestTabText.setTextColor(0xff808080);
			latestTabText.setBackgroundResource(AppResources.DrawableRes.left_tab_selected);

			allTabText.setTextColor(0xff333333);
			allTabText.setBackgroundResource(AppResources.DrawableRes.right_tab_normal);
		}
	}


	/**
	 * EventBus calls this on the main thread for each posted String; the empty body means such
	 * events change nothing here.
	 */
	public void onEventMainThread(String msg) {

	}
	
	private void initTabsValue() {
		tabs.setIndicatorColor(0xFFFFFFFF);
		tabs.setDividerColor(0);
		tabs.setBackgroundColor(0xffffffff);
		// Heights are given in dp and converted to pixels for the display, then truncated by the
		// int cast; at density 1.5 the 5dp indicator is 7.5, cut to 7px.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
		tabs.setSelectedTextColor(0xFF333333);
		tabs.setTextColor(0xFFA0A0A0);
	}

	class TabPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, Fragment> cacheFragment = new HashMap<Integer, Fragment>();

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {

			Fragment fragment = cacheFragment.get(i);
			if (fragment != null)
				return fragment;

			// Page 0 is a ListenFragment and every other index is a ListenCategoryFragment;
			// getCount limits the pager to indexes 0 and 1.
			if (i == 0)
				fragment = new ListenFragment();
			else
				fragment = new ListenCategoryFragment();

			cacheFragment.put(i, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			try {
				super.finishUpdate(container);
			} catch (IllegalStateException e) {
				// This pager shares the activity's fragment manager with the home screen's pager,
				// which lays this tab out while running its own transaction: the pages are
				// committed, and that running transaction adds them.
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

	}
}
