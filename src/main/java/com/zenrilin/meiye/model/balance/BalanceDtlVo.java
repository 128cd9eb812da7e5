/*
 * One account balance: the account type and its amount, both kept as strings.
 */
package com.zenrilin.meiye.model.balance;

public class BalanceDtlVo {
    private String accountType;
    private String balance;

    public String getAccountType() {
        return accountType;
    }

    public String getBalance() {
        return balance;
    }
}
