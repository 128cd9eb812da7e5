/*
 * Adds to BaseVo a single ProductDtlDataVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.product.dtl;

import com.zenrilin.meiye.model.BaseVo;

public class ProductDtlVo extends BaseVo {
    private ProductDtlDataVo data;

    public ProductDtlDataVo getData() {
        return data;
    }

    public void setData(ProductDtlDataVo data) {
        this.data = data;
    }
}
