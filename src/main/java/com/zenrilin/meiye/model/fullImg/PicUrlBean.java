/*
 * Holds a small and a big image URL as public, serializable strings.
 */
package com.zenrilin.meiye.model.fullImg;

import java.io.Serializable;

public class PicUrlBean implements Serializable {
    public String smallImageUrl;
    public String imageBigUrl;
}
