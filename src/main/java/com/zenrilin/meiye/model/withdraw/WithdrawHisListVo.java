/*
 * Holds a list of WithdrawHisItemVo under the name list, not data, and does not extend BaseVo.
 */
package com.zenrilin.meiye.model.withdraw;

import java.util.List;

public class WithdrawHisListVo {
    private List<WithdrawHisItemVo> list;

    public List<WithdrawHisItemVo> getList() {
        return list;
    }

    public void setList(List<WithdrawHisItemVo> list) {
        this.list = list;
    }
}
