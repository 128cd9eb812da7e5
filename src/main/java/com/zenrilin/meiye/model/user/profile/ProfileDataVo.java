/*
 * A user's profile as the server sends it: account name and type, nickname, real name, mobile, ID
 * card number, status, a personal comment and the grade name. Every field is a string with a
 * getter only, filled by JSON parsing.
 */
package com.zenrilin.meiye.model.user.profile;

public class ProfileDataVo {
    private String userName;
    private String userType;
    private String nickName;
    private String name;
    private String mobile;
    private String idCard;
    private String status;
    private String personComment;
    private String userGradeName;

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getStatus() {
        return status;
    }

    public String getPersonComment() {
        return personComment;
    }

    public String getUserGradeName() {
        return userGradeName;
    }
}
