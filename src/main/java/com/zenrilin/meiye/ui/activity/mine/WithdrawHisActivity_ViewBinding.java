/*
 * Connects WithdrawHisActivity to its layout. The constructor finds the back button, title, list
 * and root layout in the source view and stores them in the activity's fields. It also routes
 * back-button clicks to operate. unbind clears those fields and the listener again; a binding is
 * unbound once, after which target is null and a second unbind throws.
 */
package com.zenrilin.meiye.ui.activity.mine;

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

public class WithdrawHisActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; its being null is how a repeated unbind is
     * detected.
     */
    private WithdrawHisActivity target;

    /**
     * Kept apart from target.iv_back so unbind can still detach the click listener after the
     * activity's field has been cleared.
     */
    private View ivBackView;

    @UiThread
    public WithdrawHisActivity_ViewBinding(final WithdrawHisActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rv_withdraw_his_list = Utils.findRequiredViewAsType(source, R.id.rv_withdraw_his_list, "field 'rv_withdraw_his_list'", RecyclerView.class);
        target.activity_withdraw_his = Utils.findRequiredViewAsType(source, R.id.activity_withdraw_his, "field 'activity_withdraw_his'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawHisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.rv_withdraw_his_list = null;
        target.activity_withdraw_his = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
