/*
 * Wires DiscoverFragment's views from its layout and routes clicks on the right-hand button to
 * operate. The constructor looks up each required view and stores it in the fragment's fields.
 * unbind sets those fields to null and removes the click listener, and calling unbind a second
 * time throws.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View clickView;

    @UiThread
    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Looked up once as a plain View, so the same object is cast into the field and also
        // receives the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_right_button, "field 'iv_right_button' and method 'operate'");
        target.iv_right_button = Utils.castView(view, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
        clickView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after a previous one, so a
        // rapid double tap calls operate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        target.rv_discover_moments = Utils.findRequiredViewAsType(source, R.id.rv_discover_moments, "field 'rv_discover_moments'", RecyclerView.class);
        target.srl_discover_moments = Utils.findRequiredViewAsType(source, R.id.srl_discover_moments, "field 'srl_discover_moments'", SwipeRefreshLayout.class);
        target.fragment_discover = Utils.findRequiredViewAsType(source, R.id.fragment_discover, "field 'fragment_discover'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.iv_right_button = null;
        target.rv_discover_moments = null;
        target.srl_discover_moments = null;
        target.fragment_discover = null;

        // Removing the listener stops later clicks from reaching operate on a fragment whose view
        // fields are now null.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
