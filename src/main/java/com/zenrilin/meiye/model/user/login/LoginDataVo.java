/*
 * Login result: the user's id and the token id the server issued.
 */
package com.zenrilin.meiye.model.user.login;

public class LoginDataVo {
    private String id;
    private String tokenId;

    public String getId() {
        return id;
    }

    public String getTokenId() {
        return tokenId;
    }
}
