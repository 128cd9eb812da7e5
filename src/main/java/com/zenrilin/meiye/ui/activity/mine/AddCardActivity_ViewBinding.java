/*
 * Binds AddCardActivity's annotated view fields to views in the given source view, looked up by
 * id. It sends clicks on the back icon and on the add-card button to the activity's operate
 * method. The constructor stores the clickable views so that unbind can later detach their
 * listeners, then clears every bound field. unbind may be called only once per binding.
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

public class AddCardActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks this binding as cleared.
   */
  private AddCardActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewTvAddCard;

  @UiThread
  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the text is used in that error
    // message. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap leads to a single
    // operate call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, for views that only
    // need a field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edt_add_card_real_name = Utils.findRequiredViewAsType(source, R.id.edt_add_card_real_name, "field 'edt_add_card_real_name'", EditText.class);
    target.edt_add_card_idcard = Utils.findRequiredViewAsType(source, R.id.edt_add_card_idcard, "field 'edt_add_card_idcard'", EditText.class);
    target.edt_add_card_bank_name = Utils.findRequiredViewAsType(source, R.id.edt_add_card_bank_name, "field 'edt_add_card_bank_name'", EditText.class);
    target.edt_add_card_open_bank = Utils.findRequiredViewAsType(source, R.id.edt_add_card_open_bank, "field 'edt_add_card_open_bank'", EditText.class);
    target.edt_add_card_card_no = Utils.findRequiredViewAsType(source, R.id.edt_add_card_card_no, "field 'edt_add_card_card_no'", EditText.class);
    target.activity_add_card = Utils.findRequiredViewAsType(source, R.id.activity_add_card, "field 'activity_add_card'", LinearLayout.class);
    // The add-card button has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tv_add_card, "method 'operate'");
    viewTvAddCard = view;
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
    AddCardActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding; any later use of
    // these fields throws a NullPointerException.
    target.iv_back = null;
    target.tv_title = null;
    target.edt_add_card_real_name = null;
    target.edt_add_card_idcard = null;
    target.edt_add_card_bank_name = null;
    target.edt_add_card_open_bank = null;
    target.edt_add_card_card_no = null;
    target.activity_add_card = null;

    // Listeners are removed so the views no longer hold the anonymous classes that capture target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAddCard.setOnClickListener(null);
    viewTvAddCard = null;
  }
}
