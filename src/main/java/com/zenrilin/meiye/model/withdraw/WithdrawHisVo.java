/*
 * Adds to BaseVo a WithdrawHisListVo as data, so the rows sit two levels down at
 * getData().getList().
 */
package com.zenrilin.meiye.model.withdraw;

import com.zenrilin.meiye.model.BaseVo;

public class WithdrawHisVo extends BaseVo {
    private WithdrawHisListVo data;

    public WithdrawHisListVo getData() {
        return data;
    }

    public void setData(WithdrawHisListVo data) {
        this.data = data;
    }
}
