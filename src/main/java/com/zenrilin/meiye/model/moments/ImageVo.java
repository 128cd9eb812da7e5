/*
 * A single image address, Serializable so it can travel inside MomentsItemVo.
 */
package com.zenrilin.meiye.model.moments;

import java.io.Serializable;

public class ImageVo implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
