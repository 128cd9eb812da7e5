/*
 * Response whose data is a list of AwardItemVo, with status and error inherited from BaseVo.
 */
package com.zenrilin.meiye.model.award;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class AwardVo extends BaseVo {
  private List<AwardItemVo> data;

  public List<AwardItemVo> getData() {
    return data;
  }

  public void setData(List<AwardItemVo> data) {
    this.data = data;
  }
}
