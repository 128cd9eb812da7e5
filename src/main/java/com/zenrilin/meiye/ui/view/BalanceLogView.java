package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.balance.log.BalanceLogItemVo;

import java.util.List;

/**
 * Balance log list; only stopRefresh is declared, with no loading or empty callback.
 */
public interface BalanceLogView extends BaseView {

    void showBalanceLogs(List<BalanceLogItemVo> logs);

    void stopRefresh();
}
