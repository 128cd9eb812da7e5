/*
 * Connects an AwardsLogActivity to its layout's views. It stores the back button, title, root
 * layout and award list in the activity's fields, and sends back-button clicks to operate through
 * a debouncing listener. The back button is also kept here so that unbind can remove its listener.
 * unbind clears every bound field and may be called only once.
 */
package com.zenrilin.meiye.ui.activity.mall;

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

public class AwardsLogActivity_ViewBinding implements Unbinder {
  private AwardsLogActivity target;

  private View viewIvBack;

  @UiThread
  public AwardsLogActivity_ViewBinding(final AwardsLogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.activity_award_log = Utils.findRequiredViewAsType(source, R.id.activity_award_log, "field 'activity_award_log'", LinearLayout.class);
    target.rv_award_log = Utils.findRequiredViewAsType(source, R.id.rv_award_log, "field 'rv_award_log'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardsLogActivity target = this.target;
    // A repeat call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.activity_award_log = null;
    target.rv_award_log = null;

    // Removing the listener frees its reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
