/*
 * Holds a picture's position and size as public ints plus a small and a big image URL. setUrl
 * copies both URL strings from a PicUrlBean and throws NullPointerException if given null.
 */
package com.zenrilin.meiye.model.fullImg;

import java.io.Serializable;

public class PicDataBean implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    public String smallImageUrl;
    public String imageBigUrl;

    public void setUrl(PicUrlBean urlBean){
        this.imageBigUrl = urlBean.imageBigUrl;
        this.smallImageUrl = urlBean.smallImageUrl;
    }
}
