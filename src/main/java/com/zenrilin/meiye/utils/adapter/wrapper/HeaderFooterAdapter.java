/*
 * Places header views before a wrapped adapter's rows and footer views after them. View types
 * encode which header or footer a position holds, and onCreateViewHolder decodes them back to the
 * stored view. Row positions are shifted by the header count before they reach the wrapped
 * adapter. A grid span lookup makes headers and footers span the full width.
 */
package com.zenrilin.meiye.utils.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before its rows and footer views after them. A header or footer takes a whole
 * row in a grid. Changes notified on the wrapped adapter reach the list through this one.
 */
public class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 100000;
    /**
     * Header i gets type 100000 + i and footer j gets 200000 + j. The wrapped adapter's own types
     * must stay below 100000, or they would be taken for headers.
     */
    private static final int TYPE_FOOTER = 200000;

    private RecyclerView.Adapter<VH> adapter;
    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is forwarded; item-level notifications on the wrapped adapter do
                // not reach the list.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Adding does not notify, so a header added after display appears only after the next
        // data-set change.
        headers.add(view);
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    private boolean isHeaderOrFooter(int position) {
        // With 2 headers and 5 rows, positions 0 to 1 are headers, 2 to 6 are rows, and 7 onward
        // are footers.
        return position < headers.size() || position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int rows = adapter.getItemCount();
        if (position >= headers.size() + rows) {
            // Continuing that example, position 8 is footer 1 and so has type 200001.
            return TYPE_FOOTER + position - headers.size() - rows;
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are checked first because footer types are also at least TYPE_HEADER.
        if (viewType >= TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER)) {
            };
        }
        if (viewType >= TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so they need no binding; rows are shifted back by the
        // header count.
        if (!isHeaderOrFooter(position)) {
            adapter.onBindViewHolder((VH) holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup rowSpans = grid.getSpanSizeLookup();
            // The lookup already on the grid is kept and used for rows; this works only if the
            // grid is set on the RecyclerView before the adapter.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? grid.getSpanCount() : rowSpans.getSpanSize(position);
                }
            });
        }
    }
}
