/*
 * Connects MallActivity to its layout. The constructor finds each required view in the root,
 * assigns the eight annotated fields, and sends clicks on the back arrow, the right-hand text, the
 * class bar and the brand bar to operate. The class and brand bars are held only here, because the
 * activity has no fields for them. unbind clears every field and listener, and a second call
 * throws.
 */
package com.zenrilin.meiye.ui.activity.product;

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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;

public class MallActivity_ViewBinding implements Unbinder {
  private MallActivity target;

  private View ivBackView;

  private View tvRightTextView;

  private View tbrMallClassView;

  private View tbrMallBrandView;

  @UiThread
  public MallActivity_ViewBinding(final MallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // removing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tv_right_text' and method 'operate'");
    target.tv_right_text = Utils.castView(view, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    tvRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.edt_title = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_title'", EditText.class);
    target.tv_mall_class = Utils.findRequiredViewAsType(source, R.id.tv_mall_class, "field 'tv_mall_class'", TextView.class);
    target.tv_mall_brand = Utils.findRequiredViewAsType(source, R.id.tv_mall_brand, "field 'tv_mall_brand'", TextView.class);
    target.trl_mall_products = Utils.findRequiredViewAsType(source, R.id.trl_mall_products, "field 'trl_mall_products'", TwinklingRefreshLayout.class);
    target.rv_mall_products = Utils.findRequiredViewAsType(source, R.id.rv_mall_products, "field 'rv_mall_products'", RecyclerView.class);
    target.activity_mall = Utils.findRequiredViewAsType(source, R.id.activity_mall, "field 'activity_mall'", LinearLayout.class);
    // These two views are only click targets. Keeping a reference lets unbind detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.tbr_mall_class, "method 'operate'");
    tbrMallClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbr_mall_brand, "method 'operate'");
    tbrMallBrandView = view;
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
    MallActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_right_text = null;
    target.edt_title = null;
    target.tv_mall_class = null;
    target.tv_mall_brand = null;
    target.trl_mall_products = null;
    target.rv_mall_products = null;
    target.activity_mall = null;

    // Each listener is removed so these views stop holding a callback into the activity, and then
    // the stored reference is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightTextView.setOnClickListener(null);
    tvRightTextView = null;
    tbrMallClassView.setOnClickListener(null);
    tbrMallClassView = null;
    tbrMallBrandView.setOnClickListener(null);
    tbrMallBrandView = null;
  }
}
