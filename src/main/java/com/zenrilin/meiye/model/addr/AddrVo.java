/*
 * Response whose data is a list of AddrDataVo, alongside the status and error inherited from
 * BaseVo.
 */
package com.zenrilin.meiye.model.addr;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class AddrVo extends BaseVo {
  private List<AddrDataVo> data;

  public List<AddrDataVo> getData() {
    return data;
  }

  public void setData(List<AddrDataVo> data) {
    this.data = data;
  }
}
