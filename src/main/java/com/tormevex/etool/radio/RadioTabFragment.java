/*
 * Shows radio content in a ViewPager with a styled tab strip above it. initView builds the adapter
 * on the activity's fragment manager and links the strip to the pager. It also registers this
 * fragment on EventBus and starts a Timer whose RefreshTask posts a refresh event every second.
 * onDestroyView undoes the registration and stops the timer, so each newly created view starts
 * both again. initTabsValue then applies fixed colors and sizes to the strip.
 */
package com.tormevex.etool.radio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RadioTabFragment extends Fragment {
    private TabPagerAdapter adapter;
    private ViewPager contentPager;
    private PagerSlidingTabStrip tabs;
    private Fragment currentTab;
    private Timer timer;

    /**
     * Keeps each created page in cacheFragment by position, so getItem returns the same instance
     * every time, including the one initView stores as currentTab.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, Fragment> cacheFragment = new HashMap<Integer, Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = cacheFragment.get(position);
            if (f == null) {
                f = new RadioFragment();
                cacheFragment.put(position, f);
            }
            return f;
        }

        @Override
        public int getCount() {
            return 1;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(AppResources.LayoutRes.radio_tab_fragment, container, false);
        initView(v);
        initTabsValue();
        return v;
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
        // registered and started in initView, which runs again when the view is made anew
        EventBus.getDefault().unregister(this);
        timer.cancel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View v) {

        contentPager = (ViewPager) v.findViewById(AppResources.IdRes.radio_content_pager);
        adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        contentPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        contentPager.setOffscreenPageLimit(4);
        tabs = (PagerSlidingTabStrip) v.findViewById(AppResources.IdRes.tabs);
        tabs.setTextColorResource(AppResources.ColorRes.tabs_primary);
        tabs.setDividerColorResource(AppResources.ColorRes.tabs_secondary);
        tabs.setIndicatorColorResource(AppResources.ColorRes.tabs_highlight);
        tabs.setSelectedTextColorResource(AppResources.ColorRes.tabs_highlight);
        tabs.setViewPager(contentPager);
        EventBus.getDefault().register(this);
        // posts a seek bar refresh event every second
        timer = new Timer();
        // The first run is immediate, then every 1000 ms, on the Timer's own thread rather than
        // the main thread.
        timer.schedule(new RefreshTask(RadioTabFragment.this), 0, 1000);

        // Creates and caches page 0 through the adapter, so the pager later receives this same
        // instance from getItem.
        currentTab = adapter.getItem(0);

        contentPager.setCurrentItem(1);

    }

    /**
     * EventBus needs at least one onEvent method to register this class; String posts, including
     * the timer's, arrive here on the main thread.
     */
    public void onEventMainThread(String s) {
    }

    /**
     * Runs after initView, so these explicit colors replace the resource colors set there. Heights
     * convert dp to pixels with the display density; at density 2.0 the underline is 2 px and the
     * indicator 10 px.
     */
    private void initTabsValue() {
        // 底部游标颜色
        tabs.setIndicatorColor(Color.WHITE);
        // tab的分割线颜色
        tabs.setDividerColor(0);
        // tab背景
        tabs.setBackgroundColor(Color.WHITE);
        // tab底线高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // 游标高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        // 选中的文字颜色
        tabs.setSelectedTextColor(0xff333333);
        // 正常文字颜色
        tabs.setTextColor(0xffa0a0a0);
    }

}
