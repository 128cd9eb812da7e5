/*
 * Binds ModifyActivity's annotated fields and its click handler to views in the inflated layout,
 * and undoes that on unbind. The constructor looks up each required view by id and casts it into
 * the matching activity field. It routes clicks on the back icon and the confirm text to operate.
 * unbind nulls every field and detaches both listeners, and it may run only once per binding.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class ModifyActivity_ViewBinding implements Unbinder {
    private ModifyActivity target;

    private View backView;
    private View confirmView;

    @UiThread
    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that quotes this description if the id is absent
        // from the layout, so a layout without iv_back fails here instead of at first use.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener is ButterKnife's listener that ignores a click arriving while
        // an earlier debounced click is still pending, so a quick double tap runs operate once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.edt_modify_phone = Utils.findRequiredViewAsType(source, R.id.edt_modify_phone, "field 'edt_modify_phone'", EditText.class);
        target.edt_modify_nick_name = Utils.findRequiredViewAsType(source, R.id.edt_modify_nick_name, "field 'edt_modify_nick_name'", EditText.class);
        target.activity_modify = Utils.findRequiredViewAsType(source, R.id.activity_modify, "field 'activity_modify'", LinearLayout.class);
        // No activity field holds the confirm view; it is looked up only to attach the listener,
        // so no cast is needed.
        view = Utils.findRequiredView(source, R.id.tv_modify_phone_confirm, "method 'operate'");
        confirmView = view;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyActivity target = this.target;
        // A second unbind throws instead of writing to views that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.edt_modify_phone = null;
        target.edt_modify_nick_name = null;
        target.activity_modify = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
