/*
 * Binds the address list screen's views into the activity. The back and right buttons both get
 * debounced listeners that call the activity's operate method, which tells them apart by view id.
 * The two button views are kept in fields so that unbind can detach their listeners. Unbind clears
 * every bound field and throws if it is called a second time.
 */
package com.zenrilin.meiye.ui.activity.addr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class AddrActivity_ViewBinding implements Unbinder {
    private AddrActivity activity;
    private View backView;
    private View rightButtonView;

    @UiThread
    public AddrActivity_ViewBinding(final AddrActivity activity, View source) {
        this.activity = activity;

        // The same local variable is reused for the second button below; backView keeps this one
        // for unbind.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        this.activity.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.operate(view);
            }
        });
        this.activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        // Throws when this id is missing or its view is not an ImageView; the message names the
        // field and the method.
        view = Utils.findRequiredView(source, R.id.iv_right_button, "field 'iv_right_button' and method 'operate'");
        this.activity.iv_right_button = Utils.castView(view, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
        this.rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.operate(view);
            }
        });
        this.activity.rv_addr_list = Utils.findRequiredViewAsType(source, R.id.rv_addr_list, "field 'rv_addr_list'", RecyclerView.class);
        this.activity.activity_addr = Utils.findRequiredViewAsType(source, R.id.activity_addr, "field 'activity_addr'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        AddrActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first makes a repeat call reach the exception above instead of
        // touching fields that are already cleared.
        this.activity = null;
        activity.iv_back = null;
        activity.tv_title = null;
        activity.iv_right_button = null;
        activity.rv_addr_list = null;
        activity.activity_addr = null;
        // Detaching the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.rightButtonView.setOnClickListener(null);
        this.rightButtonView = null;
    }
}
