/*
 * Response listing AdinfoItemVo entries; loadAds in MallPresenter shows them only for status 0 and
 * a nonempty list.
 */
package com.zenrilin.meiye.model.ads;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class AdinfoVo extends BaseVo {
  private List<AdinfoItemVo> data;

  public List<AdinfoItemVo> getData() {
    return data;
  }

  public void setData(List<AdinfoItemVo> data) {
    this.data = data;
  }
}
