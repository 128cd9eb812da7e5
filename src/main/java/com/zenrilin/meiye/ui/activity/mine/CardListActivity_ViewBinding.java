/*
 * Connects CardListActivity's annotated fields to the views in its layout and routes back-button
 * clicks to operate. The constructor looks up each required view by id and casts it. unbind undoes
 * this once, clearing the fields and the click listener, and throws if it is called again.
 */
package com.zenrilin.meiye.ui.activity.mine;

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

public class CardListActivity_ViewBinding implements Unbinder {
  private CardListActivity target;

  /**
   * Kept only so unbind can remove the listener installed on it.
   */
  private View iv_back_view;

  @UiThread
  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    iv_back_view = view;
    // Debounced, so rapid repeat taps on back are dropped before reaching operate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_card_list = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'rv_card_list'", RecyclerView.class);
    target.activity_card_list = Utils.findRequiredViewAsType(source, R.id.activity_card_list, "field 'activity_card_list'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails the check above.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_card_list = null;
    target.activity_card_list = null;

    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
  }
}
