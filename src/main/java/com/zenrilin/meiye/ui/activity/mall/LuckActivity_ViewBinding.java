/*
 * Connects LuckActivity to its layout in the ButterKnife manner. The constructor looks up the two
 * bound fields by id and makes the back, rule and history views forward their clicks to operate.
 * unbind reverses every step. The three clickable views are kept in fields so that unbind can
 * detach their listeners.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.utils.luckpan.NewLuckView;

public class LuckActivity_ViewBinding implements Unbinder {
    private LuckActivity target;

    private View backView;
    private View ruleView;
    private View historyView;

    @UiThread
    public LuckActivity_ViewBinding(final LuckActivity target, View source) {
        this.target = target;

        View view;
        target.nlv_luck_pan = Utils.findRequiredViewAsType(source, R.id.nlv_luck_pan, "field 'nlv_luck_pan'", NewLuckView.class);
        target.activity_luck = Utils.findRequiredViewAsType(source, R.id.activity_luck, "field 'activity_luck'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tbr_back, "method 'operate'");
        backView = view;
        // DebouncingOnClickListener drops a click that lands before the main thread has finished
        // the previous one, so a double tap calls operate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_luck_rule, "method 'operate'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_his, "method 'operate'");
        historyView = view;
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
        LuckActivity target = this.target;
        // Calling unbind a second time is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing both the activity's fields and the stored views' listeners removes references
        // in both directions.
        target.nlv_luck_pan = null;
        target.activity_luck = null;

        backView.setOnClickListener(null);
        backView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
        historyView.setOnClickListener(null);
        historyView = null;
    }
}
