/*
 * Callbacks for a single order's detail, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.order.dtl.OrderDtlDataVo;

public interface OrderDetailView extends BaseView {

    void showOrder(OrderDtlDataVo order);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
