/*
 * Connects SignActivity to its layout in the ButterKnife manner. The constructor looks up the
 * calendar, the date header and the root layout, and makes the back and sign-in views forward
 * their clicks to operate. unbind clears the fields and detaches the listeners. The two clickable
 * views are kept in fields only so that unbind can reach them.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.utils.sign.MyCalendarView;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    private View backView;
    private View signConfirmView;

    @UiThread
    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name if its id is absent from source.
        target.mycv_sign = Utils.findRequiredViewAsType(source, R.id.mycv_sign, "field 'mycv_sign'", MyCalendarView.class);
        target.tv_calendar_date = Utils.findRequiredViewAsType(source, R.id.tv_calendar_date, "field 'tv_calendar_date'", TextView.class);
        target.activity_sign = Utils.findRequiredViewAsType(source, R.id.activity_sign, "field 'activity_sign'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tbr_back, "method 'operate'");
        backView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not sign in twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_confirm, "method 'operate'");
        signConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignActivity target = this.target;
        // Throws on a second call instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mycv_sign = null;
        target.tv_calendar_date = null;
        target.activity_sign = null;

        // Detaching the listeners means the views no longer hold a path back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        signConfirmView.setOnClickListener(null);
        signConfirmView = null;
    }
}
