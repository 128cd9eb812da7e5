/*
 * Adds to BaseVo a data list of SignLogItemVo, stored and returned by reference with no copy or
 * null check.
 */
package com.zenrilin.meiye.model.sign.log;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class SignLogVo extends BaseVo {
    private List<SignLogItemVo> data;

    public List<SignLogItemVo> getData() {
        return data;
    }

    public void setData(List<SignLogItemVo> data) {
        this.data = data;
    }
}
