/*
 * Adds to BaseVo a data list of ClasDtlVo, stored and returned by reference, unchecked and null
 * until set.
 */
package com.zenrilin.meiye.model.product.clas;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class ClasVo extends BaseVo {
    private List<ClasDtlVo> data;

    public List<ClasDtlVo> getData() {
        return data;
    }

    public void setData(List<ClasDtlVo> data) {
        this.data = data;
    }
}
