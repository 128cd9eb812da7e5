/*
 * Connects the activity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id and stores it in the matching field. For the seven
 * clickable ids it installs a debouncing listener that forwards the tap to operate. Those
 * clickable views are also kept here so unbind can detach their listeners. unbind clears every
 * field and listener, and a second call throws because target is already null.
 */
package com.zenrilin.meiye.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.utils.ImageCycleView;

public class ProductDtlActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ProductDtlActivity target;

    /**
     * Kept only so unbind can remove listeners; add-cart, buy-now, the detail bar and the two
     * counter buttons have no field in the activity and exist here alone.
     */
    private View ivBackView;
    private View ivNoPicView;
    private View tvAddCartView;
    private View tvBuyNowView;
    private View tbrProductDtlView;
    private View ivSubView;
    private View ivAddView;

    @UiThread
    public ProductDtlActivity_ViewBinding(final ProductDtlActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method if the layout lacks this id, so every
        // listed id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'operate'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // ButterKnife's debouncing listener ignores a repeat tap that arrives before the previous
        // one has been handled, so a double tap calls operate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        // Views that are only bound, with no click method, are found and cast in one step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_product_dtl_nopic, "field 'iv_product_dtl_nopic' and method 'operate'");
        target.iv_product_dtl_nopic = Utils.castView(view, R.id.iv_product_dtl_nopic, "field 'iv_product_dtl_nopic'", ImageView.class);
        ivNoPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        target.icv_product_dtl_imgs = Utils.findRequiredViewAsType(source, R.id.icv_product_dtl_imgs, "field 'icv_product_dtl_imgs'", ImageCycleView.class);
        target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
        target.tv_product_price = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_product_price'", TextView.class);
        target.tv_product_intro = Utils.findRequiredViewAsType(source, R.id.tv_product_intro, "field 'tv_product_intro'", TextView.class);
        target.tv_product_has_sold = Utils.findRequiredViewAsType(source, R.id.tv_product_has_sold, "field 'tv_product_has_sold'", TextView.class);
        target.tv_product_point = Utils.findRequiredViewAsType(source, R.id.tv_product_point, "field 'tv_product_point'", TextView.class);
        target.activity_product_dtl = Utils.findRequiredViewAsType(source, R.id.activity_product_dtl, "field 'activity_product_dtl'", LinearLayout.class);
        target.fl_cycle_view = Utils.findRequiredViewAsType(source, R.id.fl_cycle_view, "field 'fl_cycle_view'", FrameLayout.class);
        target.tv_product_dtl_num = Utils.findRequiredViewAsType(source, R.id.tv_product_dtl_num, "field 'tv_product_dtl_num'", TextView.class);
        // This id is bound only to the click method, so the view is stored in this class and not
        // in the activity.
        view = Utils.findRequiredView(source, R.id.tv_add_cart, "method 'operate'");
        tvAddCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_buy_now, "method 'operate'");
        tvBuyNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tbr_product_dtl, "method 'operate'");
        tbrProductDtlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_product_dtl_sub, "method 'operate'");
        ivSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_product_dtl_add, "method 'operate'");
        ivAddView = view;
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
        // A local copy is taken so target can be nulled before the fields are cleared.
        ProductDtlActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views.
        target.iv_back = null;
        target.tv_title = null;
        target.iv_product_dtl_nopic = null;
        target.icv_product_dtl_imgs = null;
        target.tv_product_name = null;
        target.tv_product_price = null;
        target.tv_product_intro = null;
        target.tv_product_has_sold = null;
        target.tv_product_point = null;
        target.activity_product_dtl = null;
        target.fl_cycle_view = null;
        target.tv_product_dtl_num = null;

        // Each listener is removed before the reference is dropped, so a later tap no longer calls
        // operate on this activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivNoPicView.setOnClickListener(null);
        ivNoPicView = null;
        tvAddCartView.setOnClickListener(null);
        tvAddCartView = null;
        tvBuyNowView.setOnClickListener(null);
        tvBuyNowView = null;
        tbrProductDtlView.setOnClickListener(null);
        tbrProductDtlView = null;
        ivSubView.setOnClickListener(null);
        ivSubView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
    }
}
