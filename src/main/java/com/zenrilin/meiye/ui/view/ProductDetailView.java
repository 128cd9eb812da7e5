/*
 * Callbacks for a single product's detail, plus loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;

public interface ProductDetailView extends BaseView {

    void showProduct(ProductDtlDataVo product);

    void showLoading();

    void hideLoading();
}
