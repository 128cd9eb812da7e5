/*
 * Adds to BaseVo a data list of VideoItemVo, stored and returned by reference, unchecked and null
 * until set.
 */
package com.zenrilin.meiye.model.video;

import com.zenrilin.meiye.model.BaseVo;

import java.util.List;

public class VideoVo extends BaseVo {
    private List<VideoItemVo> data;

    public List<VideoItemVo> getData() {
        return data;
    }

    public void setData(List<VideoItemVo> data) {
        this.data = data;
    }
}
