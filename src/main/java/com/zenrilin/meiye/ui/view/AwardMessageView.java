/*
 * Callbacks for awards together with a text message, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.award.AwardItemVo;

import java.util.List;

public interface AwardMessageView extends BaseView {

    void showMessage(String message);

    void showAwards(List<AwardItemVo> awards);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
