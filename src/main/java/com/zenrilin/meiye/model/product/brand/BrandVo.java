/*
 * Adds to BaseVo a data list of BrandDataVo, stored and returned by reference, unchecked and null
 * until set.
 */
package com.zenrilin.meiye.model.product.brand;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class BrandVo extends BaseVo {
    private List<BrandDataVo> data;

    public List<BrandDataVo> getData() {
        return data;
    }

    public void setData(List<BrandDataVo> data) {
        this.data = data;
    }
}
