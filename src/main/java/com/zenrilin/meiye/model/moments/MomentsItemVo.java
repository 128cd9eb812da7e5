/*
 * One moments post: the author's nickname and face image, a title, a time and a list of ImageVo.
 * Both classes are Serializable, so a whole post, albums included, can be serialized.
 */
package com.zenrilin.meiye.model.moments;

import java.io.Serializable;
import java.util.List;

public class MomentsItemVo implements Serializable {
    private String id;
    private String nickName;
    private String title;
    private String createTime;
    private String face;
    /**
     * Stays null when the JSON has no albums field.
     */
    private List<ImageVo> albums;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFace() {
        return face;
    }

    public List<ImageVo> getAlbums() {
        return albums;
    }
}
