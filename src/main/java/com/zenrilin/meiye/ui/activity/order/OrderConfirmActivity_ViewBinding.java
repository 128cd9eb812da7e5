/*
 * Wires OrderConfirmActivity to its layout: the constructor looks up each required view under the
 * given root, stores it in the activity's field with the declared type, and sends clicks on the
 * back icon and the confirm text to target.operate. unbind undoes this once by nulling the fields
 * and detaching both listeners. The activity fields are usable only between the constructor and
 * unbind.
 */
package com.zenrilin.meiye.ui.activity.order;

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

public class OrderConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and null after it, which is how a second unbind call is
   * detected.
   */
  private OrderConfirmActivity target;

  /**
   * Kept only so unbind can detach the listener again; the confirm view below has no field in the
   * activity, so this is its only reference.
   */
  private View viewBack;

  private View viewConfirm;

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; the description string appears in
    // the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // clicking, so a double tap calls operate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_order_confirm_products = Utils.findRequiredViewAsType(source, R.id.rv_order_confirm_products, "field 'rv_order_confirm_products'", RecyclerView.class);
    target.activity_order_confirm = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm, "field 'activity_order_confirm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order_confirm_confirm, "method 'operate'");
    viewConfirm = view;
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
    OrderConfirmActivity target = this.target;
    // Clearing this.target first makes any later call fail here instead of touching fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_order_confirm_products = null;
    target.activity_order_confirm = null;

    // Detaching the listeners removes the anonymous classes that still reference the activity, so
    // the views no longer keep it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
