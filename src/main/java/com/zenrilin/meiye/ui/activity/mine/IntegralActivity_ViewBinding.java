/*
 * Binds IntegralActivity's six view fields by id and routes clicks on the back icon and the
 * select-card row to operate. Each lookup fails when a view is missing or has the wrong type.
 * unbind clears the fields and both listeners, and a second call throws IllegalStateException.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  private View iv_back_view;

  /**
   * The select-card row has no field on the activity; it is kept only so unbind can detach its
   * listener.
   */
  private View select_card_view;

  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    iv_back_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_withdraw_add = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_add, "field 'iv_withdraw_add'", ImageView.class);
    target.iv_withdraw_card = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_card, "field 'iv_withdraw_card'", ImageView.class);
    target.tv_withdraw_card_name = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_card_name, "field 'tv_withdraw_card_name'", TextView.class);
    target.tv_withdraw_card_no = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_card_no, "field 'tv_withdraw_card_no'", TextView.class);
    // Looked up for its click alone, so only the method name appears in the missing-view message.
    view = Utils.findRequiredView(source, R.id.tbr_withdraw_select_card, "method 'operate'");
    select_card_view = view;
    // Debounced, so a quick double tap does not open the card list twice.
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
    IntegralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails the check above.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.iv_withdraw_add = null;
    target.iv_withdraw_card = null;
    target.tv_withdraw_card_name = null;
    target.tv_withdraw_card_no = null;

    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
    select_card_view.setOnClickListener(null);
    select_card_view = null;
  }
}
