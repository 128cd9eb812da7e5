/*
 * Callbacks that deliver a user profile and a list of balance entries, plus loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.balance.BalanceDtlVo;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;

import java.util.List;

public interface ProfileBalanceView extends BaseView {

    void showProfile(ProfileDataVo profile);

    void showBalances(List<BalanceDtlVo> balances);

    void showLoading();

    void hideLoading();
}
