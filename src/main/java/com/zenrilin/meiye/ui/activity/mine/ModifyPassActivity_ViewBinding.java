/*
 * Connects the password screen's layout to ModifyPassActivity through ButterKnife: the constructor
 * finds each required view by id, casts it into the matching activity field, and gives the back
 * icon, both eye icons and the confirm button a debouncing listener that forwards to operate.
 * unbind clears those fields and listeners, and may run only once per binding.
 */
package com.zenrilin.meiye.ui.activity.mine;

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

public class ModifyPassActivity_ViewBinding implements Unbinder {
  private ModifyPassActivity target;

  /**
   * Views that carry a click listener are held here too, because unbind nulls the target's fields
   * before it detaches the listeners, and the confirm button has no target field at all.
   */
  private View viewIvBack;

  private View viewIvModifySeeOld;

  private View viewIvModifySeeNew;

  private View viewTvModifyConfirm;

  @UiThread
  public ModifyPassActivity_ViewBinding(final ModifyPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time with the given description if the id is absent from the
    // layout, so a renamed layout id shows up as soon as the screen opens.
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
    target.edt_modify_old_pass = Utils.findRequiredViewAsType(source, R.id.edt_modify_old_pass, "field 'edt_modify_old_pass'", EditText.class);
    target.edt_modify_new_pass = Utils.findRequiredViewAsType(source, R.id.edt_modify_new_pass, "field 'edt_modify_new_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_modify_see_old, "field 'iv_modify_see_old' and method 'operate'");
    target.iv_modify_see_old = Utils.castView(view, R.id.iv_modify_see_old, "field 'iv_modify_see_old'", ImageView.class);
    viewIvModifySeeOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_modify_see_new, "field 'iv_modify_see_new' and method 'operate'");
    target.iv_modify_see_new = Utils.castView(view, R.id.iv_modify_see_new, "field 'iv_modify_see_new'", ImageView.class);
    viewIvModifySeeNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    target.activity_modify_pass = Utils.findRequiredViewAsType(source, R.id.activity_modify_pass, "field 'activity_modify_pass'", LinearLayout.class);
    // The confirm button is only clicked, never read, so it gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.tv_modify_confirm, "method 'operate'");
    viewTvModifyConfirm = view;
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
    ModifyPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws above rather than failing on the view
    // fields nulled below.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.edt_modify_old_pass = null;
    target.edt_modify_new_pass = null;
    target.iv_modify_see_old = null;
    target.iv_modify_see_new = null;
    target.activity_modify_pass = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvModifySeeOld.setOnClickListener(null);
    viewIvModifySeeOld = null;
    viewIvModifySeeNew.setOnClickListener(null);
    viewIvModifySeeNew = null;
    viewTvModifyConfirm.setOnClickListener(null);
    viewTvModifyConfirm = null;
  }
}
