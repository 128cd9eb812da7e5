/*
 * Binds ProfileActivity's annotated fields and its click handler to the inflated layout, and
 * undoes that on unbind. The constructor fills eleven view fields. It sends clicks on the back
 * icon, the header's right text and the balance-log item to operate. unbind clears those fields
 * and all three listeners, and it is allowed only once.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View backView;
    private View rightTextView;
    private View logView;

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is both a field and a click target, so one lookup serves both: castView
        // checks the type for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // Each listener is a DebouncingOnClickListener, so a rapid second tap while one click is
        // pending is dropped before it reaches operate.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Same pattern as the back icon. The right-hand text is stored for onDataReady to relabel
        // and also wired to operate.
        view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tv_right_text' and method 'operate'");
        target.tv_right_text = Utils.castView(view, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
        rightTextView = view;
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        // Plain display fields are looked up and type-checked in one call. A missing id or a view
        // of the wrong class throws here.
        target.tv_profile_real_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_real_name, "field 'tv_profile_real_name'", TextView.class);
        target.tv_profile_member_card = Utils.findRequiredViewAsType(source, R.id.tv_profile_member_card, "field 'tv_profile_member_card'", TextView.class);
        target.tv_profile_phone = Utils.findRequiredViewAsType(source, R.id.tv_profile_phone, "field 'tv_profile_phone'", TextView.class);
        target.tv_profile_idcard = Utils.findRequiredViewAsType(source, R.id.tv_profile_idcard, "field 'tv_profile_idcard'", TextView.class);
        target.tv_profile_deductible_integral = Utils.findRequiredViewAsType(source, R.id.tv_profile_deductible_integral, "field 'tv_profile_deductible_integral'", TextView.class);
        target.tv_profile_consume_integral = Utils.findRequiredViewAsType(source, R.id.tv_profile_consume_integral, "field 'tv_profile_consume_integral'", TextView.class);
        target.tv_profile_cash = Utils.findRequiredViewAsType(source, R.id.tv_profile_cash, "field 'tv_profile_cash'", TextView.class);
        target.activity_profile = Utils.findRequiredViewAsType(source, R.id.activity_profile, "field 'activity_profile'", LinearLayout.class);
        // The balance-log item has no field in the activity; it is looked up only so its clicks
        // reach operate.
        view = Utils.findRequiredView(source, R.id.tv_profile_log, "method 'operate'");
        logView = view;
        logView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit the listener views after they
        // were nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_right_text = null;
        target.tv_profile_real_name = null;
        target.tv_profile_member_card = null;
        target.tv_profile_phone = null;
        target.tv_profile_idcard = null;
        target.tv_profile_deductible_integral = null;
        target.tv_profile_consume_integral = null;
        target.tv_profile_cash = null;
        target.activity_profile = null;

        // Removing each listener breaks the view-to-listener-to-activity reference chain before
        // the view fields are dropped.
        backView.setOnClickListener(null);
        backView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        logView.setOnClickListener(null);
        logView = null;
    }
}
