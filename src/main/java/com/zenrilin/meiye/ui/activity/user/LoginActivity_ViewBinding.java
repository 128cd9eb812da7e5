/*
 * Binds LoginActivity's views with Butter Knife. The constructor looks up each required view and
 * stores it in the activity's field. Clicks on the back arrow, password eye, forgot-password link
 * and login button go to operate through debounced listeners. Those four clickable views are kept
 * so unbind can detach their listeners before it nulls every bound field. unbind throws if called
 * after the bindings were already cleared.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to refuse a second call.
   */
  private LoginActivity target;

  private View backView;

  private View seePassView;

  private View loginView;

  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edt_login_name = Utils.findRequiredViewAsType(source, R.id.edt_login_name, "field 'edt_login_name'", EditText.class);
    target.edt_login_password = Utils.findRequiredViewAsType(source, R.id.edt_login_password, "field 'edt_login_password'", EditText.class);
    target.activity_login = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activity_login'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_login_see_pass, "field 'iv_login_see_pass' and method 'operate'");
    target.iv_login_see_pass = Utils.castView(view, R.id.iv_login_see_pass, "field 'iv_login_see_pass'", ImageView.class);
    seePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    // The forgot-password and login views have no activity field, so only the listener references
    // are kept.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'operate'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'operate'");
    loginView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.edt_login_name = null;
    target.edt_login_password = null;
    target.activity_login = null;
    target.iv_login_see_pass = null;

    // Removing the listeners drops the views' references to target.
    backView.setOnClickListener(null);
    backView = null;
    seePassView.setOnClickListener(null);
    seePassView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
