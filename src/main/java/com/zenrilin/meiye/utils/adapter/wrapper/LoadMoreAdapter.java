/*
 * Adds one footer row after a wrapped adapter's rows and drives paging from it. A scroll listener
 * tells the OnLoadMoreListener once when the footer comes into view. Two observers tie its state
 * to data changes. One forwards the wrapped adapter's data-set changes to this adapter. The other,
 * on this adapter's own data-set changes, compares the row count with the counts saved at the last
 * request and at setFooterLayout. A new count re-arms loading and swaps the spinner back in.
 */
package com.zenrilin.meiye.utils.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps an adapter with a footer row after its rows: a progress spinner, or the layout given to
 * {@link #setFooterLayout(int)} (the end-of-data footer). When a downward scroll brings the footer into view the
 * listener is told once; it is told again only after a change notified on the list has changed its number of rows
 * (the requested page arrived, or a refresh emptied the list). Such a change also brings back the progress
 * spinner in place of the end-of-data footer. Changes notified on the wrapped adapter reach the list through this
 * one.
 */
public class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOADING = 300000;
    /**
     * The two footer types differ, so switching between spinner and layout makes RecyclerView
     * create a fresh holder.
     */
    private static final int TYPE_FOOTER_LAYOUT = 300001;

    private RecyclerView.Adapter<VH> adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private int footerLayoutId;
    /** The number of rows when the footer layout was set. */
    private int footerAtCount;
    /** The number of rows when the listener was last told, or -1 once that number has changed. */
    private int requestedAtCount = -1;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loading triggers on a downward scroll, when no request is pending and the footer at
            // the last position has a laid-out holder.
            if (dy > 0 && requestedAtCount == -1 && onLoadMoreListener != null
                    && recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1) != null) {
                // Worked example: with 20 rows the request is stored as 20. If the next page
                // arrives and 30 rows are notified, the observer resets this to -1, so later
                // scrolls can fire again. If 20 rows are notified, no further requests follow.
                requestedAtCount = adapter.getItemCount();
                onLoadMoreListener.onLoadMore();
            }
        }
    };

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreAdapter(RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // This full change on this adapter also triggers the observer registered below.
                notifyDataSetChanged();
            }
        });
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = LoadMoreAdapter.this.adapter.getItemCount();
                // An unchanged count means the request got no new rows, so loading stays blocked.
                if (count != requestedAtCount) {
                    requestedAtCount = -1;
                }
                if (count != footerAtCount) {
                    // If the count has moved since the footer layout was set, the spinner returns
                    // in its place.
                    footerLayoutId = 0;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Shows the given layout as the footer instead of the progress spinner.
     */
    public void setFooterLayout(int layoutId) {
        footerLayoutId = layoutId;
        // Recording the count lets the observer keep this footer until the row count changes.
        footerAtCount = adapter.getItemCount();
        // notifyItemChanged is an item-level notification and does not call onChanged, so the
        // observer does not clear the footer layout it just set.
        notifyItemChanged(getItemCount() - 1);
    }

    private boolean isFooter(int position) {
        // The footer's position equals the wrapped count; with 20 rows it sits at position 20.
        return position == adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return footerLayoutId != 0 ? TYPE_FOOTER_LAYOUT : TYPE_LOADING;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            ProgressBar progress = new ProgressBar(parent.getContext());
            progress.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(progress) {
            };
        }
        if (viewType == TYPE_FOOTER_LAYOUT) {
            // The layout is inflated from the id current when the holder is created.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(footerLayoutId, parent, false)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holds no data, so only wrapped rows are bound.
        if (!isFooter(position)) {
            adapter.onBindViewHolder((VH) holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        // The listener is added on attach and removed on detach, so it does not outlive this
        // adapter's use by that RecyclerView.
        recyclerView.addOnScrollListener(scrollListener);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup rowSpans = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the full grid width; other positions use the lookup the
                    // grid already had.
                    return isFooter(position) ? grid.getSpanCount() : rowSpans.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
