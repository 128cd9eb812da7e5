/*
 * Response whose data field is a list of DistrictDtlVo entries, plus the status and error
 * inherited from BaseVo.
 */
package com.zenrilin.meiye.model.addr.dist;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class DistrictDataVo extends BaseVo {
  private List<DistrictDtlVo> data;

  public List<DistrictDtlVo> getData() {
    return data;
  }

  public void setData(List<DistrictDtlVo> data) {
    this.data = data;
  }
}
