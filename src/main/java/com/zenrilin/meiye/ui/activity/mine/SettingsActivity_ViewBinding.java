/*
 * Connects the settings layout to SettingsActivity. The constructor finds each required view in
 * the source view, stores three of them in the activity's fields, and gives eight clickable views
 * a debouncing listener that forwards the tap to the activity's operate method. The class also
 * keeps its own reference to each clickable view, so that unbind can detach those listeners and
 * drop every reference. unbind works once; a second call finds target null and throws.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

/**
 * Implementing Unbinder lets whoever holds this object release all of these bindings through one
 * unbind call.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind. A null value marks the bindings as already
   * cleared.
   */
  private SettingsActivity target;

  /**
   * Held only so unbind can remove this view's click listener. The other view fields below serve
   * the same purpose for their views.
   */
  private View viewIvBack;

  private View viewModifyPass;

  private View viewLogout;

  private View viewSetIp;

  private View viewUpdate;

  private View viewAbout;

  private View viewHelp;

  private View viewFeedback;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout. The description string names the
    // field and method that needed the view, and it is used in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    // The back icon is both a field and a click source, so it is found once, cast to ImageView and
    // stored in both places.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until a re-enable step
    // posted to the main thread has run. This keeps a fast double tap from calling operate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Views that are only fields use findRequiredViewAsType, which finds the view and casts it in
    // one step.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.activity_settings = Utils.findRequiredViewAsType(source, R.id.activity_settings, "field 'activity_settings'", LinearLayout.class);
    // The settings rows are click sources only, so nothing is assigned to the activity; the view
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tbr_settings_modify_pass, "method 'operate'");
    viewModifyPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_logout, "method 'operate'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_setip, "method 'operate'");
    viewSetIp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_update, "method 'operate'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_about, "method 'operate'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_help, "method 'operate'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_settings_feedback, "method 'operate'");
    viewFeedback = view;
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
    SettingsActivity target = this.target;
    // Copying target into a local first lets the activity's fields be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null, so the activity no longer reaches these views
    // after unbinding.
    target.iv_back = null;
    target.tv_title = null;
    target.activity_settings = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewModifyPass.setOnClickListener(null);
    viewModifyPass = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewSetIp.setOnClickListener(null);
    viewSetIp = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
