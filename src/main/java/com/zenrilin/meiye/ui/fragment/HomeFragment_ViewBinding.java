/*
 * Connects HomeFragment's four view fields to the inflated layout and disconnects them again. The
 * constructor looks each id up in source and assigns the view to target, failing if a view is
 * missing or has the wrong type. unbind sets the same fields to null and drops target, after which
 * the fragment reads those views as null.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_home_recommended = Utils.findRequiredViewAsType(source, R.id.rv_home_recommended, "field 'rv_home_recommended'", RecyclerView.class);
    target.fragment_home = Utils.findRequiredViewAsType(source, R.id.fragment_home, "field 'fragment_home'", FrameLayout.class);
    target.trl_home_recommend = Utils.findRequiredViewAsType(source, R.id.trl_home_recommend, "field 'trl_home_recommend'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_home_recommended = null;
    target.fragment_home = null;
    target.trl_home_recommend = null;
  }
}
