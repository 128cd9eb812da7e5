/*
 * Wires OrderGoodsFragment's title, product grid, refresh layout and root frame to the inflated
 * layout, and sends taps on the cart icon to operate. unbind clears them again and may run only
 * once.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;

public class OrderGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind sets it to null.
     */
    private OrderGoodsFragment target;

    @UiThread
    public OrderGoodsFragment_ViewBinding(OrderGoodsFragment target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rv_mall_recommend = Utils.findRequiredViewAsType(source, R.id.rv_mall_recommend, "field 'rv_mall_recommend'", RecyclerView.class);
        target.trl_mall_recommend = Utils.findRequiredViewAsType(source, R.id.trl_mall_recommend, "field 'trl_mall_recommend'", TwinklingRefreshLayout.class);
        target.fragment_mall = Utils.findRequiredViewAsType(source, R.id.fragment_mall, "field 'fragment_mall'", FrameLayout.class);
        View view;
        // The cart icon has no fragment field. The view is kept here only so unbind can remove its
        // debounced listener, which calls target.operate.
        view = Utils.findRequiredView(source, R.id.iv_cart, "method 'operate'");
        cartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.operate(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderGoodsFragment target = this.target;
        // A repeat call throws. The fragment fields are nulled first and the listener removed
        // last, which releases the fragment the listener captured.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.rv_mall_recommend = null;
        target.trl_mall_recommend = null;
        target.fragment_mall = null;

        cartView.setOnClickListener(null);
        cartView = null;
    }

    private View cartView;
}
