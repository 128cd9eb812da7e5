/*
 * Callbacks for sign-log entries, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.sign.log.SignLogItemVo;

import java.util.List;

public interface SignLogView extends BaseView {

    void showSignLogs(List<SignLogItemVo> signLogs);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
