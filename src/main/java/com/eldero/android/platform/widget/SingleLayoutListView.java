package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Its own refresh header is always the first
 * header (list position 0), so headers added later and the data rows come after it. Pulling the
 * list down from the top past the header's height and letting go calls the
 * {@link OnRefreshListener} (when {@link #setCanRefresh(boolean)} is on); the footer shown with
 * {@link #setCanLoadMore(boolean)} calls the {@link OnLoadMoreListener} when tapped, or, with
 * {@link #setAutoLoadMore(boolean)}, when the list comes to rest with the footer in view. The
 * callers end each with {@link #onRefreshComplete()} / {@link #onLoadMoreComplete()}.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int HEADER_HEIGHT_DP = 50;

    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean canRefresh = false;
    private boolean canLoadMore = false;
    private boolean autoLoadMore = false;
    private boolean loadFailed = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean footerAdded = false;

    private float startY = -1;
    private int pull = 0;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                getResources().getDisplayMetrics());
        headerView = makeLabel(context);
        headerView.setText("下拉刷新");
        setHeaderPull(0);
        // Added in the constructor, before any caller can add headers, so it stays at position 0.
        // With isSelectable false, taps on it are not item clicks.
        addHeaderView(headerView, null, false);
        footerView = makeLabel(context);
        footerView.setText("加载更多");
        footerView.setMinHeight(headerHeight);
        footerView.setOnClickListener(v -> startLoadMore());
        // The list listens to its own scroll state for automatic loading. ListView keeps one
        // scroll listener, so a later setOnScrollListener call replaces this one.
        super.setOnScrollListener(this);
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF666666);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return label;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Shows (true) or removes (false) the load-more footer.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The flag keeps the footer from being added twice, or removed when it is not there.
        if (canLoadMore && !footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        } else if (!canLoadMore && footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Marks the last load as failed: the footer then asks for a tap to retry, and automatic
     * loading waits for that tap.
     */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        // While a load runs, the footer keeps its in-progress text; onLoadMoreComplete then shows
        // the failed or normal text.
        if (!loading) {
            footerView.setText(loadFailed ? "加载失败，点击重试" : "加载更多");
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setText("下拉刷新");
        setHeaderPull(0);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footerView.setText(loadFailed ? "加载失败，点击重试" : "加载更多");
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新...");
        setHeaderPull(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A tap on the footer or an idle scroll does nothing while loading is off, a load runs, or
        // a refresh runs.
        if (!canLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** The header shows as much of itself as the list is pulled down (0 hides it). */
    private void setHeaderPull(int height) {
        pull = height;
        // Padding is cleared so the height alone decides how much of the header shows.
        headerView.setPadding(0, 0, 0, 0);
        headerView.setHeight(Math.max(height, 0));
        // GONE at zero, so the hidden header takes no space above the first row.
        headerView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull counts only from a touch that began with the list at its top; -1
                    // means no start point.
                    startY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began lower down gets a start point once the list reaches its
                    // top.
                    if (startY < 0 && atTop()) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // Half the finger travel: a 200 px drag shows 100 px of header.
                        int distance = (int) ((ev.getY() - startY) / 2);
                        if (distance > 0 && atTop()) {
                            setHeaderPull(distance);
                            headerView.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
                            // Consumed, so the list does not scroll while the header grows.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Only ACTION_UP past the full header height refreshes; a cancel or a short
                    // pull just hides the header again.
                    if (pull >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                        return true;
                    } else if (pull > 0) {
                        setHeaderPull(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** The list is at its top when the hidden refresh header (no height) is all that lies above the first row. */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0 || getFirstVisiblePosition() == 1 && getChildCount() > 0
                && getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when scrolling stops with the last position, the footer, in view; after a failed
        // load it waits for a tap.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed && footerAdded
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
