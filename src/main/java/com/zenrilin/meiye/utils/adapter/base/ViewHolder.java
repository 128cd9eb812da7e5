/*
 * A RecyclerView holder that looks up child views by id and caches them per holder, so repeated
 * binds do not search the row again. The setters fetch a view through that cache and set text,
 * images or a click listener on it.
 */
package com.zenrilin.meiye.utils.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.TopRoundIV;

/**
 * 通用ViewHolder: finds the item's views by id (once each) and sets them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps each view id to the child found under it; the cache is filled on first use.
     */
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that found nothing caches null, so a missing id is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The type of the caller's variable decides the cast; a view of another type throws
        // ClassCastException at that assignment.
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.loadImage(itemView.getContext(), url, view);
    }

    public void setRoundImageUrl(int viewId, String url) {
        // The id must belong to a TopRoundIV in the row layout.
        TopRoundIV view = getView(viewId);
        ImageLoader.loadRoundImage(itemView.getContext(), url, view);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
