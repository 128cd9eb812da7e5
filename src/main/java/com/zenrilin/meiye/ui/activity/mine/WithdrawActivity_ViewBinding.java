/*
 * Connects the withdrawal layout to WithdrawActivity. The constructor finds each required view in
 * the source view, writes ten of them into the activity's fields, and attaches a debouncing click
 * listener that calls operate to five clickable views. The back icon and the right title button
 * are both fields and click sources. The class keeps its own references to the five clickable
 * views so unbind can remove their listeners; unbind also sets the activity's fields to null and
 * throws if called a second time.
 */
package com.zenrilin.meiye.ui.activity.mine;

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

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind. A null value makes a repeated unbind throw.
   */
  private WithdrawActivity target;

  private View viewIvBack;

  private View viewRightButton;

  /**
   * The card row, confirm button and withdraw-all view are click sources only, so they appear here
   * but not among the activity's fields.
   */
  private View viewSelectCard;

  private View viewConfirm;

  private View viewAll;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout. The description string names the field and
    // method that needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores further taps on any debounced view until a posted re-enable
    // runs, so a double tap on confirm does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Like the back icon, the right title button is found once, stored as a typed field, and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_right_button, "field 'iv_right_button' and method 'operate'");
    target.iv_right_button = Utils.castView(view, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // These eight views are fields only. findRequiredViewAsType finds each one and casts it to the
    // declared type in one call.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_withdraw_add = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_add, "field 'iv_withdraw_add'", ImageView.class);
    target.tv_withdraw_card_name = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_card_name, "field 'tv_withdraw_card_name'", TextView.class);
    target.tv_withdraw_name = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_name, "field 'tv_withdraw_name'", TextView.class);
    target.tv_withdraw_card_no = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_card_no, "field 'tv_withdraw_card_no'", TextView.class);
    target.tv_withdraw_balance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'tv_withdraw_balance'", TextView.class);
    target.edt_withdraw_num = Utils.findRequiredViewAsType(source, R.id.edt_withdraw_num, "field 'edt_withdraw_num'", EditText.class);
    target.activity_withdraw = Utils.findRequiredViewAsType(source, R.id.activity_withdraw, "field 'activity_withdraw'", LinearLayout.class);
    // Only the view is kept for unbind; nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.tbr_withdraw_select_card, "method 'operate'");
    viewSelectCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_confirm, "method 'operate'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "method 'operate'");
    viewAll = view;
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
    WithdrawActivity target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten activity view fields are set to null, so the activity no longer reaches the views
    // after unbinding.
    target.iv_back = null;
    target.iv_right_button = null;
    target.tv_title = null;
    target.iv_withdraw_add = null;
    target.tv_withdraw_card_name = null;
    target.tv_withdraw_name = null;
    target.tv_withdraw_card_no = null;
    target.tv_withdraw_balance = null;
    target.edt_withdraw_num = null;
    target.activity_withdraw = null;

    // Each listener is detached before its reference is dropped, so the views stop calling
    // operate.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewSelectCard.setOnClickListener(null);
    viewSelectCard = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
  }
}
