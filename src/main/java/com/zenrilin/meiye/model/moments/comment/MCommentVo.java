/*
 * Adds to BaseVo a data list of MCommentItemVo, stored and returned by reference with no copy or
 * null check.
 */
package com.zenrilin.meiye.model.moments.comment;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class MCommentVo extends BaseVo {
    private List<MCommentItemVo> data;

    public List<MCommentItemVo> getData() {
        return data;
    }

    public void setData(List<MCommentItemVo> data) {
        this.data = data;
    }
}
