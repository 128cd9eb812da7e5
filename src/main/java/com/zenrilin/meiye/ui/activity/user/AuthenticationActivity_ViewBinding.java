/*
 * Wires AuthenticationActivity to its layout with Butter Knife. The constructor finds each
 * required view in source and assigns it to the matching field. For the back arrow, the three
 * photo slots and the submit button it installs a debounced click listener that forwards to
 * operate. References to those clickable views are kept so unbind can detach their listeners.
 * unbind may run only once and clears the target's view fields so the activity no longer holds the
 * views.
 */
package com.zenrilin.meiye.ui.activity.user;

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

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AuthenticationActivity target;

  /**
   * These view references are kept only so unbind can remove the click listener set on each one.
   */
  private View backView;

  private View authImg1View;

  private View authImg2View;

  private View authImg3View;

  private View authSubmitView;

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted description if the layout lacks the id, so a missing
    // view fails at bind time rather than later as a null field.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // Debounced listener: taps repeated in quick succession are dropped before reaching operate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_auth_img1, "field 'iv_auth_img1' and method 'operate'");
    target.iv_auth_img1 = Utils.castView(view, R.id.iv_auth_img1, "field 'iv_auth_img1'", ImageView.class);
    authImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auth_img2, "field 'iv_auth_img2' and method 'operate'");
    target.iv_auth_img2 = Utils.castView(view, R.id.iv_auth_img2, "field 'iv_auth_img2'", ImageView.class);
    authImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auth_img3, "field 'iv_auth_img3' and method 'operate'");
    target.iv_auth_img3 = Utils.castView(view, R.id.iv_auth_img3, "field 'iv_auth_img3'", ImageView.class);
    authImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.edt_auth_real_name = Utils.findRequiredViewAsType(source, R.id.edt_auth_real_name, "field 'edt_auth_real_name'", EditText.class);
    target.edt_auth_card_no = Utils.findRequiredViewAsType(source, R.id.edt_auth_card_no, "field 'edt_auth_card_no'", EditText.class);
    target.activity_auth = Utils.findRequiredViewAsType(source, R.id.activity_auth, "field 'activity_auth'", LinearLayout.class);
    // The submit button has no field in the activity, only a click handler, so just the listener
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.tv_auth_submit, "method 'operate'");
    authSubmitView = view;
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
    AuthenticationActivity target = this.target;
    // A second unbind throws instead of running again on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.iv_auth_img1 = null;
    target.iv_auth_img2 = null;
    target.iv_auth_img3 = null;
    target.edt_auth_real_name = null;
    target.edt_auth_card_no = null;
    target.activity_auth = null;

    // Listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    authImg1View.setOnClickListener(null);
    authImg1View = null;
    authImg2View.setOnClickListener(null);
    authImg2View = null;
    authImg3View.setOnClickListener(null);
    authImg3View = null;
    authSubmitView.setOnClickListener(null);
    authSubmitView = null;
  }
}
