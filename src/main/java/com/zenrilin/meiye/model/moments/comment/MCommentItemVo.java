/*
 * One comment on a moments post: the commenter's face image and nickname, the time and the text,
 * all read-only strings.
 */
package com.zenrilin.meiye.model.moments.comment;

public class MCommentItemVo {
    private String face;
    private String nickname;
    private String createTime;
    private String content;

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
