package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.cart.CartDtlVo;

import java.util.List;

/**
 * Cart list with a count-change callback, loading show and hide, and an empty state.
 */
public interface CartView extends BaseView {

    void showCarts(List<CartDtlVo> carts);

    void onCartCountChanged(int count);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
