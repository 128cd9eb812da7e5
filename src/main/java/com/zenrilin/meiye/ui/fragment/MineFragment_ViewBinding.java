/*
 * Connects MineFragment's fields and click handling to the inflated layout, and undoes that later.
 * The constructor looks up each view in source, assigns thirteen of them to the fragment's fields,
 * and attaches a click listener to eighteen rows or images; every one of those listeners forwards
 * to target.operate. unbind reverses both steps. The binding holds the fragment and each clickable
 * view from construction until unbind, which may run only once; after it the object is spent and a
 * second call throws.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is non-null from construction until unbind, which sets it to
     * null and uses that null to detect a repeat call.
     */
    private MineFragment target;

    /**
     * Must run on the UI thread once the fragment's layout exists under source. Every lookup is
     * required: a missing id or a view of the wrong class throws right away, and the quoted text
     * passed with each id names the field or method involved, so the error points at it.
     */
    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.tv_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tv_mine_name'", TextView.class);
        target.tv_mine_grade_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_grade_name, "field 'tv_mine_grade_name'", TextView.class);
        // One local is reused for every clickable view, and each block below overwrites it, so
        // each listener has to be attached before the next lookup.
        View view;
        // A row that is both a field and a click target is found once as a plain view and then
        // cast to TableRow for the fragment, so one lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.tbr_mine_authentication, "field 'tbr_mine_authentication' and method 'operate'");
        target.tbr_mine_authentication = Utils.castView(view, R.id.tbr_mine_authentication, "field 'tbr_mine_authentication'", TableRow.class);
        // Kept here only so unbind can detach the listener; the fragment's own field is nulled
        // separately.
        authenticationView = view;
        // Every listener in this constructor forwards the tapped view to the same target.operate,
        // so operate has to tell rows apart by the view's id. The debouncing listener drops taps
        // that follow another too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Calls through the captured constructor argument rather than this.target, so the
                // call does not depend on the field; unbind stops these calls by removing the
                // listener.
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_stock, "field 'tbr_mine_stock' and method 'operate'");
        target.tbr_mine_stock = Utils.castView(view, R.id.tbr_mine_stock, "field 'tbr_mine_stock'", TableRow.class);
        stockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_member_manage, "field 'tbr_mine_member_manage' and method 'operate'");
        target.tbr_mine_member_manage = Utils.castView(view, R.id.tbr_mine_member_manage, "field 'tbr_mine_member_manage'", TableRow.class);
        memberManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_member_received_payments, "field 'tbr_member_received_payments' and method 'operate'");
        target.tbr_member_received_payments = Utils.castView(view, R.id.tbr_member_received_payments, "field 'tbr_member_received_payments'", TableRow.class);
        receivedPaymentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_scare_buying, "field 'tbr_mine_scare_buying' and method 'operate'");
        target.tbr_mine_scare_buying = Utils.castView(view, R.id.tbr_mine_scare_buying, "field 'tbr_mine_scare_buying'", TableRow.class);
        scareBuyingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_caigou, "field 'tbr_mine_caigou' and method 'operate'");
        target.tbr_mine_caigou = Utils.castView(view, R.id.tbr_mine_caigou, "field 'tbr_mine_caigou'", TableRow.class);
        caigouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_orders, "field 'tbr_mine_orders' and method 'operate'");
        target.tbr_mine_orders = Utils.castView(view, R.id.tbr_mine_orders, "field 'tbr_mine_orders'", TableRow.class);
        ordersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_sale, "field 'tbr_mine_sale' and method 'operate'");
        target.tbr_mine_sale = Utils.castView(view, R.id.tbr_mine_sale, "field 'tbr_mine_sale'", TableRow.class);
        saleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_withdraw, "field 'tbr_mine_withdraw' and method 'operate'");
        target.tbr_mine_withdraw = Utils.castView(view, R.id.tbr_mine_withdraw, "field 'tbr_mine_withdraw'", TableRow.class);
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_addr, "field 'tbr_mine_addr' and method 'operate'");
        target.tbr_mine_addr = Utils.castView(view, R.id.tbr_mine_addr, "field 'tbr_mine_addr'", TableRow.class);
        addrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        // The outer FrameLayout gets a field but no listener, so it is looked up by type and not
        // kept in this class.
        target.fragment_mine = Utils.findRequiredViewAsType(source, R.id.fragment_mine, "field 'fragment_mine'", FrameLayout.class);
        // From here on the views carry only clicks. The fragment has no field for them, so the
        // description names just the method, and the binding keeps the view solely to clear its
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.civ_mine_avatar, "method 'operate'");
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_profile, "method 'operate'");
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_member_register, "method 'operate'");
        memberRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_integral, "method 'operate'");
        integralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_cart, "method 'operate'");
        cartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_settings, "method 'operate'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_mine_create_profile, "method 'operate'");
        createProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
        // This is the last of the click-only rows. A new row of this kind needs a block like this
        // one, a field below and a matching cleanup pair in unbind.
        view = Utils.findRequiredView(source, R.id.tbr_mine_test, "method 'operate'");
        testView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
    }

    /**
     * Detaches the fragment from its views. It must be called at most once, after the constructor
     * has run; the fields are nulled so the fragment no longer holds views of a destroyed layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call finds target already null and throws instead of running the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the cleanup, so the binding no longer counts as live even if a later step
        // throws.
        this.target = null;

        // Nulls exactly the thirteen fields the constructor assigned; click-only rows have no
        // fragment field and need nothing here.
        target.tv_mine_name = null;
        target.tv_mine_grade_name = null;
        target.tbr_mine_authentication = null;
        target.tbr_mine_stock = null;
        target.tbr_mine_member_manage = null;
        target.tbr_member_received_payments = null;
        target.tbr_mine_scare_buying = null;
        target.tbr_mine_caigou = null;
        target.tbr_mine_orders = null;
        target.tbr_mine_sale = null;
        target.tbr_mine_withdraw = null;
        target.tbr_mine_addr = null;
        target.fragment_mine = null;

        // Each listener captures the fragment, so a listener left attached would keep the fragment
        // reachable from the view tree. Each view's listener is removed and then its reference
        // dropped. These calls assume every view field is still set, which holds because a
        // constructor that returned has assigned all of them.
        authenticationView.setOnClickListener(null);
        authenticationView = null;
        stockView.setOnClickListener(null);
        stockView = null;
        memberManageView.setOnClickListener(null);
        memberManageView = null;
        receivedPaymentsView.setOnClickListener(null);
        receivedPaymentsView = null;
        scareBuyingView.setOnClickListener(null);
        scareBuyingView = null;
        caigouView.setOnClickListener(null);
        caigouView = null;
        ordersView.setOnClickListener(null);
        ordersView = null;
        saleView.setOnClickListener(null);
        saleView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        addrView.setOnClickListener(null);
        addrView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        profileView.setOnClickListener(null);
        profileView = null;
        memberRegisterView.setOnClickListener(null);
        memberRegisterView = null;
        integralView.setOnClickListener(null);
        integralView = null;
        cartView.setOnClickListener(null);
        cartView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        createProfileView.setOnClickListener(null);
        createProfileView = null;
        testView.setOnClickListener(null);
        testView = null;
    }

    /**
     * One field per clickable view, eighteen in all, used only by unbind to remove listeners. They
     * are assigned in the constructor and dereferenced without null checks.
     */
    private View authenticationView;
    private View stockView;
    private View memberManageView;
    private View receivedPaymentsView;
    private View scareBuyingView;
    private View caigouView;
    private View ordersView;
    private View saleView;
    private View withdrawView;
    private View addrView;
    private View avatarView;
    private View profileView;
    private View memberRegisterView;
    private View integralView;
    private View cartView;
    private View settingsView;
    private View createProfileView;
    private View testView;
}
