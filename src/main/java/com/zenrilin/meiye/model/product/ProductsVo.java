/*
 * Adds to BaseVo a list of ProductDtlDataVo, the same item type ProductDtlVo holds singly, stored
 * and returned by reference.
 */
package com.zenrilin.meiye.model.product;

import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;

import java.util.List;

public class ProductsVo extends BaseVo {
    private List<ProductDtlDataVo> data;

    public List<ProductDtlDataVo> getData() {
        return data;
    }

    public void setData(List<ProductDtlDataVo> data) {
        this.data = data;
    }
}
