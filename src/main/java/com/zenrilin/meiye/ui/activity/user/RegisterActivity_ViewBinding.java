/*
 * Binds RegisterActivity's annotated fields and its click handler to the inflated layout, and
 * undoes that on unbind. The constructor looks up and type-checks six views and routes clicks on
 * the back icon, the eye icon and the confirm text to operate. unbind nulls the fields, detaches
 * the three listeners, and throws if called a second time.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View backView;
    private View seePassView;
    private View confirmView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // If iv_back is missing from the layout, findRequiredView throws with this description, so
        // layout and activity must agree on every id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.edt_register_account = Utils.findRequiredViewAsType(source, R.id.edt_register_account, "field 'edt_register_account'", EditText.class);
        target.edt_register_password = Utils.findRequiredViewAsType(source, R.id.edt_register_password, "field 'edt_register_password'", EditText.class);
        // The eye icon is both a field, which togglePasswordVisibility changes, and a click
        // target, so its single lookup feeds both.
        view = Utils.findRequiredView(source, R.id.iv_register_seepass, "field 'iv_register_seepass' and method 'operate'");
        target.iv_register_seepass = Utils.castView(view, R.id.iv_register_seepass, "field 'iv_register_seepass'", ImageView.class);
        seePassView = view;
        // Debounced like the other listeners, so a fast double tap toggles the password visibility
        // once instead of twice.
        seePassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.operate(view);
            }
        });
        target.activity_register = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activity_register'", LinearLayout.class);
        // The confirm text has no field; it is found only so its clicks reach operate.
        view = Utils.findRequiredView(source, R.id.tv_register_confirm, "method 'operate'");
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
        RegisterActivity target = this.target;
        // Nulling target first makes any later unbind fail fast at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.edt_register_account = null;
        target.edt_register_password = null;
        target.iv_register_seepass = null;
        target.activity_register = null;

        // Each bound listener is detached and its reference dropped, so the views no longer reach
        // the activity through these listeners.
        backView.setOnClickListener(null);
        backView = null;
        seePassView.setOnClickListener(null);
        seePassView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
