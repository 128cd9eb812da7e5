/*
 * Binds the moment detail layout's views into fields of the given activity and sends taps on the
 * back and send views to the activity's operate method. unbind then clears those fields and
 * listeners, and a second unbind throws.
 */
package com.zenrilin.meiye.ui.activity.moment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class MomentDtlActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MomentDtlActivity activity;

  private View backView;

  private View sendView;

  @UiThread
  public MomentDtlActivity_ViewBinding(MomentDtlActivity activity, View source) {
    this.activity = activity;

    // Fails with the given description in its message if the layout lacks this id, so a missing
    // view shows up at bind time instead of as a later null.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    activity.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // The debouncing listener collapses rapid repeated taps, so operate is not entered several
    // times for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.operate(clickedView);
      }
    });
    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.edt_moment_comment_content = Utils
        .findRequiredViewAsType(source, R.id.edt_moment_comment_content, "field 'edt_moment_comment_content'", EditText.class);
    activity.rv_moment_comments = Utils.findRequiredViewAsType(source, R.id.rv_moment_comments, "field 'rv_moment_comments'", RecyclerView.class);
    activity.activity_moment_dtl = Utils.findRequiredViewAsType(source, R.id.activity_moment_dtl, "field 'activity_moment_dtl'", LinearLayout.class);
    // The send view has no field on the activity and is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_moment_comment_send, "method 'operate'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.operate(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentDtlActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the rest, so any later unbind call hits the check above.
    this.activity = null;

    activity.iv_back = null;
    activity.tv_title = null;
    activity.edt_moment_comment_content = null;
    activity.rv_moment_comments = null;
    activity.activity_moment_dtl = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
