/*
 * The result of one sign-in: a status string, a message and the points added, all as server
 * strings.
 */
package com.zenrilin.meiye.model.sign;

public class SignDataVo {
    private String status;
    private String msg;
    private String addPoint;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAddPoint() {
        return addPoint;
    }
}
