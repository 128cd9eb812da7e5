package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.cart.CartDtlVo;

import java.util.List;

/**
 * Cart list with an item-deleted callback, loading show and hide, and an empty state.
 */
public interface CartView extends BaseView {

    void showCarts(List<CartDtlVo> carts);

    void onCartItemDeleted(int position);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
