/*
 * Binds a ScareBuyingActivity's back button and title from its layout and sends back-button
 * clicks, debounced, to operate. unbind, allowed once, nulls both fields and removes the listener.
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

public class ScareBuyingActivity_ViewBinding implements Unbinder {
  private ScareBuyingActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's iv_back field is
   * nulled.
   */
  private View ivBackView;

  @UiThread
  public ScareBuyingActivity_ViewBinding(ScareBuyingActivity target, View source) {
    this.target = target;

    View view;
    // A layout without iv_back makes this throw an IllegalStateException carrying this
    // description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScareBuyingActivity target = this.target;
    // A repeated unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
