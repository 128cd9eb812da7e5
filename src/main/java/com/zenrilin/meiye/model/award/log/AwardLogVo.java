/*
 * Response whose data is one AwardLogListVo, so the award items sit one level deeper, under
 * data.list.
 */
package com.zenrilin.meiye.model.award.log;

import com.zenrilin.meiye.model.BaseVo;

public class AwardLogVo extends BaseVo {
  private AwardLogListVo data;

  public AwardLogListVo getData() {
    return data;
  }

  public void setData(AwardLogListVo data) {
    this.data = data;
  }
}
