/*
 * Adds to BaseVo a single OrderDtlDataVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.order.dtl;

import com.zenrilin.meiye.model.BaseVo;

public class OrderDtlVo extends BaseVo {
    private OrderDtlDataVo data;

    public OrderDtlDataVo getData() {
        return data;
    }

    public void setData(OrderDtlDataVo data) {
        this.data = data;
    }
}
