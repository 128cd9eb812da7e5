/*
 * Connects AddMomentActivity to its layout. The constructor finds the back button, title, text
 * field, three picture slots, root layout and confirm button in the source view. It stores all but
 * the confirm button in the activity's fields and routes clicks on the back button, the slots and
 * the confirm button to operate. unbind reverses this by clearing those fields and each click
 * listener; a second unbind throws.
 */
package com.zenrilin.meiye.ui.activity.moment;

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

public class AddMomentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a repeated call.
     */
    private AddMomentActivity target;

    /**
     * Views given click listeners are kept here so unbind can detach the listeners after the
     * activity's own fields are nulled. The confirm button has no activity field, so this is its
     * only reference.
     */
    private View ivBackView;
    private View ivAddMoment1View;
    private View ivAddMoment2View;
    private View ivAddMoment3View;
    private View tvAddMomentConfirmView;

    @UiThread
    public AddMomentActivity_ViewBinding(final AddMomentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description when the view is missing from the layout,
        // so a layout without one of these ids cannot be bound.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // All five clickable views pass the tapped view to the same operate, which tells them
        // apart by id; the debouncing listener ignores repeated clicks that arrive before the
        // first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.edt_add_moment_content = Utils.findRequiredViewAsType(source, R.id.edt_add_moment_content, "field 'edt_add_moment_content'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_add_moment_1, "field 'iv_add_moment_1' and method 'operate'");
        target.iv_add_moment_1 = Utils.castView(view, R.id.iv_add_moment_1, "field 'iv_add_moment_1'", ImageView.class);
        ivAddMoment1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_moment_2, "field 'iv_add_moment_2' and method 'operate'");
        target.iv_add_moment_2 = Utils.castView(view, R.id.iv_add_moment_2, "field 'iv_add_moment_2'", ImageView.class);
        ivAddMoment2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_moment_3, "field 'iv_add_moment_3' and method 'operate'");
        target.iv_add_moment_3 = Utils.castView(view, R.id.iv_add_moment_3, "field 'iv_add_moment_3'", ImageView.class);
        ivAddMoment3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        target.activity_add_moment = Utils.findRequiredViewAsType(source, R.id.activity_add_moment, "field 'activity_add_moment'", LinearLayout.class);
        // The confirm button is looked up only to attach its click handler; the activity keeps no
        // field for it.
        view = Utils.findRequiredView(source, R.id.tv_add_moment_confirm, "method 'operate'");
        tvAddMomentConfirmView = view;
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
        AddMomentActivity target = this.target;
        // Clearing target first means any later unbind fails this check instead of touching the
        // already nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.edt_add_moment_content = null;
        target.iv_add_moment_1 = null;
        target.iv_add_moment_2 = null;
        target.iv_add_moment_3 = null;
        target.activity_add_moment = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivAddMoment1View.setOnClickListener(null);
        ivAddMoment1View = null;
        ivAddMoment2View.setOnClickListener(null);
        ivAddMoment2View = null;
        ivAddMoment3View.setOnClickListener(null);
        ivAddMoment3View = null;
        tvAddMomentConfirmView.setOnClickListener(null);
        tvAddMomentConfirmView = null;
    }
}
