package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.ads.AdinfoItemVo;
import com.zenrilin.meiye.model.product.brand.BrandDataVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;

import java.util.List;

/**
 * Brand home for products, ads and brands; it has showLoading and stopRefresh but no hideLoading.
 */
public interface BrandHomeView extends BaseView {

    void showProducts(List<ProductDtlDataVo> products);

    void showAds(List<AdinfoItemVo> ads);

    void stopRefresh();

    void showBrands(List<BrandDataVo> brands);

    void showLoading();
}
