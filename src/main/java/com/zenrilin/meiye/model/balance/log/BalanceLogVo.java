/*
 * Response whose data is a list of BalanceLogItemVo entries, plus the status and error inherited
 * from BaseVo.
 */
package com.zenrilin.meiye.model.balance.log;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class BalanceLogVo extends BaseVo {
  private List<BalanceLogItemVo> data;

  public List<BalanceLogItemVo> getData() {
    return data;
  }

  public void setData(List<BalanceLogItemVo> data) {
    this.data = data;
  }
}
