/*
 * Adds to BaseVo a single OrderPreDtlVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.order.pre;

import com.zenrilin.meiye.model.BaseVo;

public class OrderPreDataVo extends BaseVo {
    private OrderPreDtlVo data;

    public OrderPreDtlVo getData() {
        return data;
    }

    public void setData(OrderPreDtlVo data) {
        this.data = data;
    }
}
