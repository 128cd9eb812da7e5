/*
 * Callbacks for the mall screen: product, ad and brand lists each arrive as a List, and a separate
 * pair of calls shows or hides the loading state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.ads.AdinfoItemVo;
import com.zenrilin.meiye.model.product.brand.BrandDataVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;

import java.util.List;

/**
 * The mall tab: products, ads and brands, with showLoading and hideLoading.
 */
public interface MallView extends BaseView {

    void showProducts(List<ProductDtlDataVo> products);

    void showAds(List<AdinfoItemVo> ads);

    void showLoading();

    void showBrands(List<BrandDataVo> brands);

    void hideLoading();
}
