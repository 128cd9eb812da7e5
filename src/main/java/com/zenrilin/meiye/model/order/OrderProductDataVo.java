/*
 * Adds to BaseVo a data list of OrderProductVo, stored and returned by reference with no copy or
 * null check.
 */
package com.zenrilin.meiye.model.order;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class OrderProductDataVo extends BaseVo {
    private List<OrderProductVo> data;

    public List<OrderProductVo> getData() {
        return data;
    }

    public void setData(List<OrderProductVo> data) {
        this.data = data;
    }
}
