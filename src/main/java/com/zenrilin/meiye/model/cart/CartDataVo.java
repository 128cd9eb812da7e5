/*
 * Adds to BaseVo a data list of CartDtlVo, stored and returned by reference, unchecked and null
 * until set.
 */
package com.zenrilin.meiye.model.cart;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class CartDataVo extends BaseVo {
    private List<CartDtlVo> data;

    public List<CartDtlVo> getData() {
        return data;
    }

    public void setData(List<CartDtlVo> data) {
        this.data = data;
    }
}
