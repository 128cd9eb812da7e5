/*
 * One product picture: a thumbnail address and the full-size original address.
 */
package com.zenrilin.meiye.model.product.dtl;

public class AlbumsVo {
    private String thumbUrl;
    private String originalUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
