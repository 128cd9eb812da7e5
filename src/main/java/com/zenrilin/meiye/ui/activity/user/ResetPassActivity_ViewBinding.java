/*
 * Binds ResetPassActivity's back icon and title to the inflated layout, and clears them on unbind.
 * The back icon's clicks go through a debounced listener to operate. unbind may run only once.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class ResetPassActivity_ViewBinding implements Unbinder {
    private ResetPassActivity target;

    private View backView;

    @UiThread
    public ResetPassActivity_ViewBinding(final ResetPassActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is looked up once and used both as the field value and as the view that
        // gets the click listener. A missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        // The title only needs a typed lookup; it has no listener.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPassActivity target = this.target;
        // A repeated unbind throws instead of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;

        // The listener is removed before the reference is dropped, so the back view no longer
        // holds the activity through it.
        backView.setOnClickListener(null);
        backView = null;
    }
}
