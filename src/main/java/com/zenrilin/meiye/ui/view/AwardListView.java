/*
 * Callbacks that deliver a list of awards and show or hide loading.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.award.AwardItemVo;

import java.util.List;

public interface AwardListView extends BaseView {

    void showAwards(List<AwardItemVo> awards);

    void showLoading();

    void hideLoading();
}
