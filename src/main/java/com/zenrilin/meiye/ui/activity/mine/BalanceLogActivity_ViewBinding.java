/*
 * Binds BalanceLogActivity's annotated fields to views in the source view by id. It routes clicks
 * on the back icon and the three tab containers to the activity's operate method. The constructor
 * binds the back icon first, then the display-only views, then the tab containers. It keeps each
 * clickable view in its own field so unbind can detach those listeners. unbind clears the target,
 * nulls all eleven bound fields and removes all four listeners, and it throws if it is called a
 * second time.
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

public class BalanceLogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already cleared.
   */
  private BalanceLogActivity target;

  /**
   * These four views are kept only so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewLlBalanceLogCash;

  private View viewLlBalanceLogConsume;

  private View viewLlBalanceLogDisc;

  @UiThread
  public BalanceLogActivity_ViewBinding(final BalanceLogActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is both a field and a click target, so a single lookup serves both. castView
    // then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not trigger two
    // finish calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.activity_balance_log = Utils.findRequiredViewAsType(source, R.id.activity_balance_log, "field 'activity_balance_log'", LinearLayout.class);
    target.tv_balance_log_cash = Utils.findRequiredViewAsType(source, R.id.tv_balance_log_cash, "field 'tv_balance_log_cash'", TextView.class);
    // The indicator fields are plain View, so they are bound with findRequiredView and no type
    // check.
    target.v_balance_log_cash = Utils.findRequiredView(source, R.id.v_balance_log_cash, "field 'v_balance_log_cash'");
    target.tv_balance_log_consume = Utils.findRequiredViewAsType(source, R.id.tv_balance_log_consume, "field 'tv_balance_log_consume'", TextView.class);
    target.v_balance_log_consume = Utils.findRequiredView(source, R.id.v_balance_log_consume, "field 'v_balance_log_consume'");
    target.tv_balance_log_disc = Utils.findRequiredViewAsType(source, R.id.tv_balance_log_disc, "field 'tv_balance_log_disc'", TextView.class);
    target.v_balance_log_disc = Utils.findRequiredView(source, R.id.v_balance_log_disc, "field 'v_balance_log_disc'");
    // Both views must exist in the layout, because findRequiredViewAsType throws when an id is
    // missing or the type does not match.
    target.srl_balance_log = Utils.findRequiredViewAsType(source, R.id.srl_balance_log, "field 'srl_balance_log'", SwipeRefreshLayout.class);
    target.rv_balance_log = Utils.findRequiredViewAsType(source, R.id.rv_balance_log, "field 'rv_balance_log'", RecyclerView.class);
    // Tab containers have no fields; they are looked up only to forward clicks, and each tab sets
    // its own accountType inside operate.
    view = Utils.findRequiredView(source, R.id.ll_balance_log_cash, "method 'operate'");
    viewLlBalanceLogCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Same wiring as the cash tab; operate tells the tabs apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_balance_log_consume, "method 'operate'");
    viewLlBalanceLogConsume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Last click target; it is stored so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_balance_log_disc, "method 'operate'");
    viewLlBalanceLogDisc = view;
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
    BalanceLogActivity target = this.target;
    // A second unbind call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven bound fields are nulled so the activity no longer holds its views.
    target.iv_back = null;
    target.tv_title = null;
    target.activity_balance_log = null;
    target.tv_balance_log_cash = null;
    target.v_balance_log_cash = null;
    target.tv_balance_log_consume = null;
    target.v_balance_log_consume = null;
    target.tv_balance_log_disc = null;
    target.v_balance_log_disc = null;
    target.srl_balance_log = null;
    target.rv_balance_log = null;

    // Each stored view loses its listener before its reference is dropped, so no view keeps
    // pointing at the activity through the anonymous listener.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlBalanceLogCash.setOnClickListener(null);
    viewLlBalanceLogCash = null;
    viewLlBalanceLogConsume.setOnClickListener(null);
    viewLlBalanceLogConsume = null;
    viewLlBalanceLogDisc.setOnClickListener(null);
    viewLlBalanceLogDisc = null;
  }
}
