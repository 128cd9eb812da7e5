/*
 * One video entry in a list: its id, title and cover image address, all strings.
 */
package com.zenrilin.meiye.model.video;

public class VideoItemVo {
    private String id;
    private String title;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
