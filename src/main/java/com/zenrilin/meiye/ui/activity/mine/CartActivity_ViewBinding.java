/*
 * Binds CartActivity's seven annotated view fields by id and wires both the back icon and the buy
 * button to operate. Each lookup fails when a view is missing or has the wrong type. unbind clears
 * the fields and both click listeners once and throws IllegalStateException on a second call.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  /**
   * Kept only so unbind can detach the listener placed on the back icon.
   */
  private View iv_back_view;

  /**
   * The buy button has no field on the activity; this reference exists only for unbinding.
   */
  private View buy_view;

  @UiThread
  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method that depend on this view, for the error
    // raised when it is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    iv_back_view = view;
    // Debounced, so rapid repeat taps are dropped before reaching operate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_cart_list = Utils.findRequiredViewAsType(source, R.id.rv_cart_list, "field 'rv_cart_list'", RecyclerView.class);
    target.srl_cart_list = Utils.findRequiredViewAsType(source, R.id.srl_cart_list, "field 'srl_cart_list'", SwipeRefreshLayout.class);
    target.tv_cart_total_money = Utils.findRequiredViewAsType(source, R.id.tv_cart_total_money, "field 'tv_cart_total_money'", TextView.class);
    target.cb_cart_select_all = Utils.findRequiredViewAsType(source, R.id.cb_cart_select_all, "field 'cb_cart_select_all'", CheckBox.class);
    target.activity_cart = Utils.findRequiredViewAsType(source, R.id.activity_cart, "field 'activity_cart'", LinearLayout.class);
    // Looked up for its click alone; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_cart_buy, "method 'operate'");
    buy_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails the check above.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_cart_list = null;
    target.srl_cart_list = null;
    target.tv_cart_total_money = null;
    target.cb_cart_select_all = null;
    target.activity_cart = null;

    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
    buy_view.setOnClickListener(null);
    buy_view = null;
  }
}
