/*
 * One past withdrawal request: its id and status, the account name and number it went to, and the
 * amount asked for, all kept as strings.
 */
package com.zenrilin.meiye.model.withdraw;

public class WithdrawHisItemVo {
    private String id;
    private String status;
    private String accountName;
    private String accountNo;
    private String applyAmount;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getApplyAmount() {
        return applyAmount;
    }
}
