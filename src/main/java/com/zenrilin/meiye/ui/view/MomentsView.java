/*
 * Delivers a page of moments and stops refreshing. DiscoverFragment implements it for its paged
 * list.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.moments.MomentsItemVo;

import java.util.List;

public interface MomentsView extends BaseView {

    void showMoments(List<MomentsItemVo> moments);

    void stopRefresh();
}
