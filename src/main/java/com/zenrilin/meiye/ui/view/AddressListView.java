/*
 * Callbacks for an address list: the addresses, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.addr.AddrDataVo;

import java.util.List;

public interface AddressListView extends BaseView {

    void showAddresses(List<AddrDataVo> addresses);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
