/*
 * Adds to BaseVo a data list of CardItemVo, stored and returned by reference, unchecked and null
 * until set.
 */
package com.zenrilin.meiye.model.bank;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class CardVo extends BaseVo {
    private List<CardItemVo> data;

    public List<CardItemVo> getData() {
        return data;
    }

    public void setData(List<CardItemVo> data) {
        this.data = data;
    }
}
