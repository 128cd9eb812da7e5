/*
 * Adds to BaseVo a data list of MomentsItemVo, stored and returned by reference with no copy or
 * null check.
 */
package com.zenrilin.meiye.model.moments;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class MomentsVo extends BaseVo {
    private List<MomentsItemVo> data;

    public List<MomentsItemVo> getData() {
        return data;
    }

    public void setData(List<MomentsItemVo> data) {
        this.data = data;
    }
}
