/*
 * Callbacks for withdrawal history entries, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.withdraw.WithdrawHisItemVo;

import java.util.List;

public interface WithdrawHistoryView extends BaseView {

    void showWithdrawHistory(List<WithdrawHisItemVo> history);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
