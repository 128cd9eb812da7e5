/*
 * Connects HomeActivity's five tab TextViews to views in a given layout root and routes their
 * clicks to HomeActivity.operate; unbind reverses all of it. The constructor fills the activity's
 * fields and keeps its own reference to each view so unbind can detach the listeners later.
 * ButterKnife.bind creates an instance of this class for HomeActivity.
 */
package com.zenrilin.meiye.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View homeTab;

  private View mallTab;

  private View discoverTab;

  private View videosTab;

  private View mineTab;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, and
    // castView does the same if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tv_home' and method 'operate'");
    target.tv_home = Utils.castView(view, R.id.tv_home, "field 'tv_home'", TextView.class);
    homeTab = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs operate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mall, "field 'tv_mall' and method 'operate'");
    target.tv_mall = Utils.castView(view, R.id.tv_mall, "field 'tv_mall'", TextView.class);
    mallTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discover, "field 'tv_discover' and method 'operate'");
    target.tv_discover = Utils.castView(view, R.id.tv_discover, "field 'tv_discover'", TextView.class);
    discoverTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_videos, "field 'tv_videos' and method 'operate'");
    target.tv_videos = Utils.castView(view, R.id.tv_videos, "field 'tv_videos'", TextView.class);
    videosTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tv_mine' and method 'operate'");
    target.tv_mine = Utils.castView(view, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    mineTab = view;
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
    HomeActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing; clearing target first marks
    // this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_home = null;
    target.tv_mall = null;
    target.tv_discover = null;
    target.tv_videos = null;
    target.tv_mine = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes after unbinding.
    homeTab.setOnClickListener(null);
    homeTab = null;
    mallTab.setOnClickListener(null);
    mallTab = null;
    discoverTab.setOnClickListener(null);
    discoverTab = null;
    videosTab.setOnClickListener(null);
    videosTab = null;
    mineTab.setOnClickListener(null);
    mineTab = null;
  }
}
