/*
 * Response whose data is a list of BalanceDtlVo entries, plus the status and error inherited from
 * BaseVo.
 */
package com.zenrilin.meiye.model.balance;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class BalanceVo extends BaseVo {
  private List<BalanceDtlVo> data;

  public List<BalanceDtlVo> getData() {
    return data;
  }

  public void setData(List<BalanceDtlVo> data) {
    this.data = data;
  }
}
