package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.ads.AdinfoItemVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;
import com.zenrilin.meiye.model.version.VersionDataVo;
import com.zenrilin.meiye.model.video.VideoItemVo;

import java.util.List;

/**
 * Callbacks for a home screen. Version info, products, ads and home videos each arrive through
 * their own call, and stopRefresh ends refreshing. There is no loading show or hide.
 */
public interface HomeView extends BaseView {

    void showVersion(VersionDataVo version);

    void showProducts(List<ProductDtlDataVo> products);

    void showAds(List<AdinfoItemVo> ads);

    void stopRefresh();

    void showHomeVideos(List<VideoItemVo> videos);
}
