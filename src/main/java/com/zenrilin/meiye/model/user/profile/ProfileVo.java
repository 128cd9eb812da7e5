/*
 * Adds to BaseVo a single ProfileDataVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.user.profile;

import com.zenrilin.meiye.model.BaseVo;

public class ProfileVo extends BaseVo {
    private ProfileDataVo data;

    public ProfileDataVo getData() {
        return data;
    }

    public void setData(ProfileDataVo data) {
        this.data = data;
    }
}
