package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.order.pre.OrderPreDtlVo;

/**
 * Order preview screen; failures go to showError rather than to an empty state.
 */
public interface OrderPreView extends BaseView {

    void showOrderPre(OrderPreDtlVo orderPre);

    void showLoading();

    void hideLoading();

    void showError();
}
