/*
 * One balance log line: when it happened, the inOrOut marker and the amount, all kept as server
 * strings.
 */
package com.zenrilin.meiye.model.balance.log;

public class BalanceLogItemVo {
    private String createTime;
    private String inOrOut;
    private String amount;

    public String getCreateTime() {
        return createTime;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public String getAmount() {
        return amount;
    }
}
