/*
 * Adds to BaseVo a single SignDataVo as data; it stays null until set.
 */
package com.zenrilin.meiye.model.sign;

import com.zenrilin.meiye.model.BaseVo;

public class SignVo extends BaseVo {
    private SignDataVo data;

    public SignDataVo getData() {
        return data;
    }

    public void setData(SignDataVo data) {
        this.data = data;
    }
}
