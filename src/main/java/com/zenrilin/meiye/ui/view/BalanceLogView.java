package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.balance.log.BalanceLogItemVo;

import java.util.List;

/**
 * Balance log list; only showLoading is declared, with no hide or empty callback.
 */
public interface BalanceLogView extends BaseView {

    void showBalanceLogs(List<BalanceLogItemVo> logs);

    void showLoading();
}
