/*
 * Callbacks that deliver balance detail entries, show or hide loading, and report an empty result.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.balance.BalanceDtlVo;

import java.util.List;

public interface BalanceDetailView extends BaseView {

    void showBalances(List<BalanceDtlVo> balances);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
