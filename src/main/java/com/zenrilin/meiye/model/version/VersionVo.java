/*
 * Adds to BaseVo a single VersionDataVo as data, not a list; it stays null until set.
 */
package com.zenrilin.meiye.model.version;

import com.zenrilin.meiye.model.BaseVo;

public class VersionVo extends BaseVo {
    private VersionDataVo data;

    public VersionDataVo getData() {
        return data;
    }

    public void setData(VersionDataVo data) {
        this.data = data;
    }
}
