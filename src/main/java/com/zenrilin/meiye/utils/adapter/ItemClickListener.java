/*
 * Holds the callback interface that CommonAdapter's rows use to report taps and long presses.
 */
package com.zenrilin.meiye.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的点击监听
 */
public class ItemClickListener {

    /**
     * position is the item's position in the adapter set on the RecyclerView, so it counts the header rows of a
     * {@link com.zenrilin.meiye.utils.adapter.wrapper.HeaderFooterAdapter} around the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        /**
         * The return value becomes the row's onLongClick result, so returning true consumes the
         * long press.
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
