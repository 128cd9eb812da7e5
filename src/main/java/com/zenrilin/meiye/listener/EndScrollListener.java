/*
 * Calls onReachEnd on every scroll event after which the list cannot scroll further down, so one
 * fling may trigger it several times.
 */
package com.zenrilin.meiye.listener;

import android.support.v7.widget.RecyclerView;

public abstract class EndScrollListener  extends RecyclerView.OnScrollListener {
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		boolean canScrollDown = recyclerView.canScrollVertically(1);
		if (!canScrollDown) {
			onReachEnd();
		}
	}

	public abstract void onReachEnd();
}
