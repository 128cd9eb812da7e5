/*
 * Connects an AddrDtlActivity to the views of its inflated layout and later disconnects them. The
 * constructor finds each required view by id in the source view, casts it, and stores it in the
 * matching activity field. Clicks on the back button, the right-hand button and the area-select
 * row go to the activity's operate method through debouncing listeners. Those three clickable
 * views are also kept here so that unbind can remove their listeners. unbind may run once, and it
 * leaves the activity's bound fields null.
 */
package com.zenrilin.meiye.ui.activity.addr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class AddrDtlActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private AddrDtlActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewIvBack;

  private View viewIvRightButton;

  private View viewSelectArea;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is absent from source, and
   * castView throws when the view is not of the given class, so a layout without one of these
   * views fails here rather than later with a null field.
   */
  @UiThread
  public AddrDtlActivity_ViewBinding(final AddrDtlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so a rapid double tap reaches operate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_button, "field 'iv_right_button' and method 'operate'");
    target.iv_right_button = Utils.castView(view, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
    viewIvRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // These views are only stored, with no listener, so unbind just nulls their fields.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cb_add_address_default = Utils.findRequiredViewAsType(source, R.id.cb_add_address_default, "field 'cb_add_address_default'", CheckBox.class);
    target.tv_add_address_area = Utils.findRequiredViewAsType(source, R.id.tv_add_address_area, "field 'tv_add_address_area'", TextView.class);
    target.edt_add_address_receiver = Utils.findRequiredViewAsType(source, R.id.edt_add_address_receiver, "field 'edt_add_address_receiver'", EditText.class);
    target.edt_add_address_mobile = Utils.findRequiredViewAsType(source, R.id.edt_add_address_mobile, "field 'edt_add_address_mobile'", EditText.class);
    target.edt_add_address_detail = Utils.findRequiredViewAsType(source, R.id.edt_add_address_detail, "field 'edt_add_address_detail'", EditText.class);
    target.rv_add_addr_list = Utils.findRequiredViewAsType(source, R.id.rv_add_addr_list, "field 'rv_add_addr_list'", RecyclerView.class);
    target.activity_addr_dtl = Utils.findRequiredViewAsType(source, R.id.activity_addr_dtl, "field 'activity_addr_dtl'", LinearLayout.class);
    // The area-select row is looked up only to receive clicks; the activity has no field for it,
    // so viewSelectArea is its only reference here.
    view = Utils.findRequiredView(source, R.id.tbr_add_address_select_area, "method 'operate'");
    viewSelectArea = view;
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
    AddrDtlActivity target = this.target;
    // A second unbind call throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared at once; the local copy is used for the rest of the cleanup.
    this.target = null;

    target.iv_back = null;
    target.iv_right_button = null;
    target.tv_title = null;
    target.cb_add_address_default = null;
    target.tv_add_address_area = null;
    target.edt_add_address_receiver = null;
    target.edt_add_address_mobile = null;
    target.edt_add_address_detail = null;
    target.rv_add_addr_list = null;
    target.activity_addr_dtl = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so these
    // views no longer keep it reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRightButton.setOnClickListener(null);
    viewIvRightButton = null;
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
  }
}
