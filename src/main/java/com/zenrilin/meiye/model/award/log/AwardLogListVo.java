/*
 * Plain holder of a list of AwardItemVo; unlike the response classes it has no status or error
 * fields.
 */
package com.zenrilin.meiye.model.award.log;

import com.zenrilin.meiye.model.award.AwardItemVo;

import java.util.List;

public class AwardLogListVo {
  private List<AwardItemVo> list;

  public List<AwardItemVo> getList() {
    return list;
  }

  public void setList(List<AwardItemVo> list) {
    this.list = list;
  }
}
