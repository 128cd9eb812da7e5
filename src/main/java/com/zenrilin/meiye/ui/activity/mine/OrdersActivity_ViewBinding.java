/*
 * Wires an OrdersActivity to its inflated layout: the constructor looks up each view by id, stores
 * it in the activity's fields, and routes clicks on the back button and the five order tabs to the
 * activity's operate method. unbind undoes all of it. Views that carry a click handler are also
 * kept in this object's own fields, so unbind can still detach their listeners later. The
 * constructor runs once on the UI thread after the layout exists, and unbind may run at most once
 * afterwards; from then on the activity's view fields are null.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class OrdersActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrdersActivity target;

  /**
   * Views with listeners attached, held here so unbind can remove each listener even after the
   * activity's own fields are cleared.
   */
  private View ivBackView;
  private View llOrdersAllView;
  private View llOrdersToPayView;
  private View llOrdersToReceiveView;
  private View llOrdersReceivedView;

  /**
   * Held only for its listener: the to-deliver tab is bound to operate but never stored in a field
   * of the activity.
   */
  private View llOrdersToDeliveView;

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if the id is absent
    // from the layout, so a layout without iv_back fails here rather than later with a
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener lets only one click through per main-thread frame, so a fast double
    // tap calls operate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // findRequiredViewAsType also checks the widget class and throws if the layout holds a
    // different type under this id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_orders_all = Utils.findRequiredViewAsType(source, R.id.tv_orders_all, "field 'tv_orders_all'", TextView.class);
    target.v_orders_all = Utils.findRequiredView(source, R.id.v_orders_all, "field 'v_orders_all'");
    target.tv_orders_to_pay = Utils.findRequiredViewAsType(source, R.id.tv_orders_to_pay, "field 'tv_orders_to_pay'", TextView.class);
    target.v_orders_to_pay = Utils.findRequiredView(source, R.id.v_orders_to_pay, "field 'v_orders_to_pay'");
    target.tv_orders_to_delive = Utils.findRequiredViewAsType(source, R.id.tv_orders_to_delive, "field 'tv_orders_to_delive'", TextView.class);
    target.v_orders_to_delive = Utils.findRequiredView(source, R.id.v_orders_to_delive, "field 'v_orders_to_delive'");
    target.tv_orders_to_receive = Utils.findRequiredViewAsType(source, R.id.tv_orders_to_receive, "field 'tv_orders_to_receive'", TextView.class);
    target.v_orders_to_receive = Utils.findRequiredView(source, R.id.v_orders_to_receive, "field 'v_orders_to_receive'");
    target.tv_orders_received = Utils.findRequiredViewAsType(source, R.id.tv_orders_received, "field 'tv_orders_received'", TextView.class);
    target.v_orders_received = Utils.findRequiredView(source, R.id.v_orders_received, "field 'v_orders_received'");
    target.srl_order_list = Utils.findRequiredViewAsType(source, R.id.srl_order_list, "field 'srl_order_list'", SwipeRefreshLayout.class);
    target.rv_order_list = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rv_order_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_orders_all, "field 'll_orders_all' and method 'operate'");
    target.ll_orders_all = Utils.castView(view, R.id.ll_orders_all, "field 'll_orders_all'", LinearLayout.class);
    llOrdersAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orders_to_pay, "field 'll_orders_to_pay' and method 'operate'");
    target.ll_orders_to_pay = Utils.castView(view, R.id.ll_orders_to_pay, "field 'll_orders_to_pay'", LinearLayout.class);
    llOrdersToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orders_to_receive, "field 'll_orders_to_receive' and method 'operate'");
    target.ll_orders_to_receive = Utils.castView(view, R.id.ll_orders_to_receive, "field 'll_orders_to_receive'", LinearLayout.class);
    llOrdersToReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orders_received, "field 'll_orders_received' and method 'operate'");
    target.ll_orders_received = Utils.castView(view, R.id.ll_orders_received, "field 'll_orders_received'", LinearLayout.class);
    llOrdersReceivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.activity_orders = Utils.findRequiredViewAsType(source, R.id.activity_orders, "field 'activity_orders'", LinearLayout.class);
    // Only a click handler is wired here. The activity gets no reference to this row, so code that
    // needs the view itself must look it up.
    view = Utils.findRequiredView(source, R.id.ll_orders_to_delive, "method 'operate'");
    llOrdersToDeliveView = view;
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
    OrdersActivity target = this.target;
    // A second unbind call fails fast here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object keeps no path back to the activity once unbind returns.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so any activity code
    // that reads them after unbind gets null.
    target.iv_back = null;
    target.tv_title = null;
    target.tv_orders_all = null;
    target.v_orders_all = null;
    target.tv_orders_to_pay = null;
    target.v_orders_to_pay = null;
    target.tv_orders_to_delive = null;
    target.v_orders_to_delive = null;
    target.tv_orders_to_receive = null;
    target.v_orders_to_receive = null;
    target.tv_orders_received = null;
    target.v_orders_received = null;
    target.srl_order_list = null;
    target.rv_order_list = null;
    target.ll_orders_all = null;
    target.ll_orders_to_pay = null;
    target.ll_orders_to_receive = null;
    target.ll_orders_received = null;
    target.activity_orders = null;

    // Listeners are removed through this object's copies because the activity's fields were just
    // nulled. Each anonymous listener refers to the activity, so leaving it attached would keep
    // the activity reachable from the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llOrdersAllView.setOnClickListener(null);
    llOrdersAllView = null;
    llOrdersToPayView.setOnClickListener(null);
    llOrdersToPayView = null;
    llOrdersToReceiveView.setOnClickListener(null);
    llOrdersToReceiveView = null;
    llOrdersReceivedView.setOnClickListener(null);
    llOrdersReceivedView = null;
    llOrdersToDeliveView.setOnClickListener(null);
    llOrdersToDeliveView = null;
  }
}
