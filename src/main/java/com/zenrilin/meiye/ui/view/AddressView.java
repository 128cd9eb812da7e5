/*
 * Callbacks for a single address screen: the address itself, a list of districts, and loading show
 * and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.addr.AddrDataVo;
import com.zenrilin.meiye.model.addr.dist.DistrictDtlVo;

import java.util.List;

public interface AddressView extends BaseView {

    void showAddress(AddrDataVo address);

    void showDistricts(List<DistrictDtlVo> districts);

    void showLoading();

    void hideLoading();
}
