/*
 * Adds to BaseVo a single LoginDataVo as data; it stays null until set.
 */
package com.zenrilin.meiye.model.user.login;

import com.zenrilin.meiye.model.BaseVo;

public class LoginVo extends BaseVo {
    private LoginDataVo data;

    public LoginDataVo getData() {
        return data;
    }

    public void setData(LoginDataVo data) {
        this.data = data;
    }
}
