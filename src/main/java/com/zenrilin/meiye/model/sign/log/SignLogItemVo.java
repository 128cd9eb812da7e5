/*
 * One sign-in record, holding only its creation time string.
 */
package com.zenrilin.meiye.model.sign.log;

public class SignLogItemVo {
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
}
