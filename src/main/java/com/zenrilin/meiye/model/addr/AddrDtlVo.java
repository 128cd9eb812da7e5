/*
 * Response holding a single AddrDataVo in data, beside the inherited status and error.
 */
package com.zenrilin.meiye.model.addr;

import com.zenrilin.meiye.model.BaseVo;

public class AddrDtlVo extends BaseVo {
  private AddrDataVo data;

  public AddrDataVo getData() {
    return data;
  }

  public void setData(AddrDataVo data) {
    this.data = data;
  }
}
