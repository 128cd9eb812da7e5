/*
 * Adds to BaseVo a single PurchaseDataVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.order.purchase;

import com.zenrilin.meiye.model.BaseVo;

public class PurchaseVo extends BaseVo {
    private PurchaseDataVo data;

    public PurchaseDataVo getData() {
        return data;
    }

    public void setData(PurchaseDataVo data) {
        this.data = data;
    }
}
