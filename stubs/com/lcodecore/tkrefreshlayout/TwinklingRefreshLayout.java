package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry here serves. It holds one
 * nested-scrolling child (a RecyclerView): dragging the child down past its top starts a refresh, dragging it up past
 * its end (or, with auto load-more, scrolling it to its end) starts a load-more. Each runs until
 * {@link #finishRefreshing()} / {@link #finishLoadmore()}. Only the members the app calls.
 */
public class TwinklingRefreshLayout extends FrameLayout implements NestedScrollingParent2 {
    private RefreshListenerAdapter listener;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
    }

    /**
     * The library's layout shows a header or footer and moves the child while it is pulled. This
     * stub draws nothing and moves nothing; it only turns nested-scroll distance into onRefresh or
     * onLoadMore calls.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (listener == null) {
            return;
        }
        boolean dragged = type == ViewCompat.TYPE_TOUCH;
        if (dyUnconsumed < 0 && dragged && !refreshing) {
            refreshing = true;
            listener.onRefresh(this);
        } else if (dyConsumed + dyUnconsumed > 0 && !loadingMore && !target.canScrollVertically(1)
                && (autoLoadMore || dyUnconsumed > 0 && dragged)) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }
}
