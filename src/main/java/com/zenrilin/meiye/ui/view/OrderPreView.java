package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.order.pre.OrderPreDtlVo;

/**
 * Order preview screen; a submitted order goes to onOrderSubmitted.
 */
public interface OrderPreView extends BaseView {

    void showOrderPre(OrderPreDtlVo orderPre);

    void showLoading();

    void hideLoading();

    void onOrderSubmitted();
}
