package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for RefreshListenerAdapter of TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry
 * here serves: the listener a {@link TwinklingRefreshLayout} calls. Only the members the app overrides.
 */
public abstract class RefreshListenerAdapter {

    /** A refresh started (the child was pulled down at its top). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A load-more started (the child was pulled up at its end, or scrolled to it with auto load-more). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
