/*
 * Callbacks for a purchase list: the purchases, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;

import java.util.List;

public interface PurchaseListView extends BaseView {

    void showPurchases(List<PurchaseListVo> purchases);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
