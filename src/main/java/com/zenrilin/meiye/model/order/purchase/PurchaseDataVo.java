/*
 * Wraps the list of PurchaseListVo orders from one response.
 */
package com.zenrilin.meiye.model.order.purchase;

import java.util.List;

public class PurchaseDataVo {
    private List<PurchaseListVo> list;

    public List<PurchaseListVo> getList() {
        return list;
    }
}
