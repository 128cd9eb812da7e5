/*
 * Callbacks for a product list screen. Product classes, brands and products each arrive through a
 * separate call, plus loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.product.brand.BrandDataVo;
import com.zenrilin.meiye.model.product.clas.ClasDtlVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;

import java.util.List;

public interface ProductListView extends BaseView {

    void showClasses(List<ClasDtlVo> classes);

    void showBrands(List<BrandDataVo> brands);

    void showProducts(List<ProductDtlDataVo> products);

    void showLoading();

    void hideLoading();
}
