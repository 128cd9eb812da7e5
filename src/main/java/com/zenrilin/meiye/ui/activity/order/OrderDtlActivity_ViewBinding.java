/*
 * Wires OrderDtlActivity to its layout: each annotated field gets its required view cast to the
 * declared type, and seven views get debouncing click listeners that all call target.operate,
 * whose switch on the view id picks the action. unbind nulls all twenty-one fields and detaches
 * the seven listeners; a second call throws IllegalStateException. The activity may use its fields
 * only between this constructor and unbind.
 */
package com.zenrilin.meiye.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class OrderDtlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses null to reject a repeated call.
   */
  private OrderDtlActivity target;

  /**
   * This field and the six below exist only so unbind can detach each click listener; they are
   * never read for anything else.
   */
  private View viewBack;

  private View viewPayNow;

  private View viewOrderCancel;

  private View viewReceiveConfirm;

  private View viewGotConfirm;

  private View viewOrderDelete;

  private View viewPayConfirm;

  @UiThread
  public OrderDtlActivity_ViewBinding(final OrderDtlActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description in the message, so a layout lacking any bound view
    // fails when the binding is built, not later on first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    // castView throws if the found view is not the declared type, naming the field in the message.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    // Each listener calls operate with the clicked view, and repeat clicks that arrive before the
    // main thread re-enables clicking are dropped, so a double tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Views with no click handler use the combined lookup-and-cast call, and no listener reference
    // is kept for them.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_order_dtl_receiver = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_receiver, "field 'tv_order_dtl_receiver'", TextView.class);
    target.tv_order_dtl_mobile = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_mobile, "field 'tv_order_dtl_mobile'", TextView.class);
    target.tv_order_dtl_addr = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_addr, "field 'tv_order_dtl_addr'", TextView.class);
    target.ll_order_dtl_addr = Utils.findRequiredViewAsType(source, R.id.ll_order_dtl_addr, "field 'll_order_dtl_addr'", LinearLayout.class);
    target.tv_order_dtl_product_count = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_product_count, "field 'tv_order_dtl_product_count'", TextView.class);
    target.tv_order_dtl_product_no = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_product_no, "field 'tv_order_dtl_product_no'", TextView.class);
    target.tv_order_dtl_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_amount, "field 'tv_order_dtl_amount'", TextView.class);
    target.tv_order_dtl_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_order_amount, "field 'tv_order_dtl_order_amount'", TextView.class);
    // Clickable views that are also fields follow the same pattern as the back icon: look up,
    // cast, keep the view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_order_dtl_pay_now, "field 'tv_order_dtl_pay_now' and method 'operate'");
    target.tv_order_dtl_pay_now = Utils.castView(view, R.id.tv_order_dtl_pay_now, "field 'tv_order_dtl_pay_now'", TextView.class);
    viewPayNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_dtl_order_cancel, "field 'tv_order_dtl_order_cancel' and method 'operate'");
    target.tv_order_dtl_order_cancel = Utils.castView(view, R.id.tv_order_dtl_order_cancel, "field 'tv_order_dtl_order_cancel'", TextView.class);
    viewOrderCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_dtl_receive_confirm, "field 'tv_order_dtl_receive_confirm' and method 'operate'");
    target.tv_order_dtl_receive_confirm = Utils.castView(view, R.id.tv_order_dtl_receive_confirm, "field 'tv_order_dtl_receive_confirm'", TextView.class);
    viewReceiveConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_dtl_got_confirm, "field 'tv_order_dtl_got_confirm' and method 'operate'");
    target.tv_order_dtl_got_confirm = Utils.castView(view, R.id.tv_order_dtl_got_confirm, "field 'tv_order_dtl_got_confirm'", TextView.class);
    viewGotConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_dtl_order_delete, "field 'tv_order_dtl_order_delete' and method 'operate'");
    target.tv_order_dtl_order_delete = Utils.castView(view, R.id.tv_order_dtl_order_delete, "field 'tv_order_dtl_order_delete'", TextView.class);
    viewOrderDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_pay_confirm, "field 'tv_order_pay_confirm' and method 'operate'");
    target.tv_order_pay_confirm = Utils.castView(view, R.id.tv_order_pay_confirm, "field 'tv_order_pay_confirm'", TextView.class);
    viewPayConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.rv_order_dtl_products = Utils.findRequiredViewAsType(source, R.id.rv_order_dtl_products, "field 'rv_order_dtl_products'", RecyclerView.class);
    target.tbr_order_dtl_member = Utils.findRequiredViewAsType(source, R.id.tbr_order_dtl_member, "field 'tbr_order_dtl_member'", TableRow.class);
    target.tv_order_dtl_user_name = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_user_name, "field 'tv_order_dtl_user_name'", TextView.class);
    target.tv_order_dtl_user_no = Utils.findRequiredViewAsType(source, R.id.tv_order_dtl_user_no, "field 'tv_order_dtl_user_no'", TextView.class);
    // This root layout is the one the activity passes to the presenter and to showLoginTips or
    // showSnackbar as the parent for messages.
    target.activity_order_dtl = Utils.findRequiredViewAsType(source, R.id.activity_order_dtl, "field 'activity_order_dtl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDtlActivity target = this.target;
    // Clearing this.target before anything else makes a second call throw here, before any field
    // is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity fail fast if it touches a view after unbinding.
    target.iv_back = null;
    target.tv_title = null;
    target.tv_order_dtl_receiver = null;
    target.tv_order_dtl_mobile = null;
    target.tv_order_dtl_addr = null;
    target.ll_order_dtl_addr = null;
    target.tv_order_dtl_product_count = null;
    target.tv_order_dtl_product_no = null;
    target.tv_order_dtl_amount = null;
    target.tv_order_dtl_order_amount = null;
    target.tv_order_dtl_pay_now = null;
    target.tv_order_dtl_order_cancel = null;
    target.tv_order_dtl_receive_confirm = null;
    target.tv_order_dtl_got_confirm = null;
    target.tv_order_dtl_order_delete = null;
    target.tv_order_pay_confirm = null;
    target.rv_order_dtl_products = null;
    target.tbr_order_dtl_member = null;
    target.tv_order_dtl_user_name = null;
    target.tv_order_dtl_user_no = null;
    target.activity_order_dtl = null;

    // Detaching the listeners removes the anonymous classes that reference the activity, so the
    // views no longer keep it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPayNow.setOnClickListener(null);
    viewPayNow = null;
    viewOrderCancel.setOnClickListener(null);
    viewOrderCancel = null;
    viewReceiveConfirm.setOnClickListener(null);
    viewReceiveConfirm = null;
    viewGotConfirm.setOnClickListener(null);
    viewGotConfirm = null;
    viewOrderDelete.setOnClickListener(null);
    viewOrderDelete = null;
    viewPayConfirm.setOnClickListener(null);
    viewPayConfirm = null;
  }
}
