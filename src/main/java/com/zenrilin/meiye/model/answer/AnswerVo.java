/*
 * Response whose data is a list of AnswerItemVo, with status and error inherited from BaseVo.
 */
package com.zenrilin.meiye.model.answer;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class AnswerVo extends BaseVo {
  private List<AnswerItemVo> data;

  public List<AnswerItemVo> getData() {
    return data;
  }

  public void setData(List<AnswerItemVo> data) {
    this.data = data;
  }
}
