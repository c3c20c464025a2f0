package com.tormevex.etool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a refresh header row and a load-more footer. The header is always the first row, so
 * callers read adapter items at position - 1. When load-more is on, the footer shows "加载更多";
 * a tap on it, or coming to rest at the end of the list, asks the listener for the next page
 * once, until stopLoadMore. When refresh is on, pulling down at the top and letting go asks a
 * {@link ListViewLoadListener} to refresh.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A listener that also refreshes; the other names below are the same listener. */
    public interface ListViewLoadListener extends OnLoadMoreListener {
        void onRefresh();
    }

    public interface OnLoadListener extends ListViewLoadListener {
    }

    public interface RefreshListener extends ListViewLoadListener {
    }

    public interface EListViewListener extends ListViewLoadListener {
    }

    /**
     * The distance a pull must travel, in dp. On a screen of density 2.0 that is 120 px past the
     * touch-down point.
     */
    private static final int PULL_DP = 60;

    private LinearLayout headerView;
    private TextView headerText;
    private LinearLayout footerView;
    private TextView footerText;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;
    private boolean loading;
    private boolean refreshing;
    private float downY = -1;

    public EListView(Context context) {
        super(context);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setVisibility(View.GONE);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added in init, before any adapter can be set, so the header is always row 0. It is not
        // selectable, so it takes no item clicks.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        // 12 dp in pixels. At density 3.0 this is 36 px above and below the text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setText("加载更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);

        // ListView keeps a single scroll listener. A caller's setOnScrollListener would replace
        // this one, and load-more when the list comes to rest would stop.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Shows or hides the load-more footer; turning it off also ends a running load. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            // Clears the busy flag so that a later enable can start a load at once.
            loading = false;
        }
        footerText.setText("加载更多");
        footerText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (!enabled) {
            headerText.setVisibility(View.GONE);
        }
    }

    /** Ends a running load-more or refresh, so the next one can start. */
    public void stopLoadMore() {
        loading = false;
        refreshing = false;
        footerText.setText("加载更多");
        headerText.setVisibility(View.GONE);
    }

    private void startLoadMore() {
        // Only one load runs at a time. With no listener set, a tap on the footer does nothing.
        if (!loadMoreEnabled || loading || loadMoreListener == null) {
            return;
        }
        // The flag and the text are set before the listener runs. A stopLoadMore called from
        // inside onLoadMore then wins, and a tap or scroll during the call is ignored.
        loading = true;
        footerText.setText("正在加载...");
        loadMoreListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the footer is on
        // screen. A list short enough to show the footer fires on every stop.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, the header keeps "正在刷新..." and no pull is tracked until
        // stopLoadMore.
        if (refreshEnabled && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // -1 means no pull is armed. A pull is armed only when the header row is on
                    // screen at touch-down.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
                        headerText.setText("松开刷新");
                        headerText.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The pull must pass the threshold on release too. The listener must also
                    // implement ListViewLoadListener; otherwise the header is simply hidden.
                    if (downY >= 0 && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density
                            && loadMoreListener instanceof ListViewLoadListener) {
                        // Set before onRefresh, so the touches that follow are ignored until
                        // stopLoadMore.
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        ((ListViewLoadListener) loadMoreListener).onRefresh();
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    headerText.setVisibility(View.GONE);
                    downY = -1;
                    break;
            }
        }
        // Always passed on, so normal scrolling and item clicks still work during a pull.
        return super.onTouchEvent(ev);
    }
}
