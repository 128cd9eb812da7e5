/*
 * One advertisement entry from the server: a title, a target link and an image address, all
 * read-only strings.
 */
package com.zenrilin.meiye.model.ads;

public class AdinfoItemVo {
    private String title;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
