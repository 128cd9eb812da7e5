/*
 * One purchase order in a list: its id and order number, status, order and real amounts, user and
 * real names, and its product lines. It also carries an id, which OrderDtlDataVo does not have.
 */
package com.zenrilin.meiye.model.order.purchase;

import java.util.List;

public class PurchaseListVo {
    private String id;
    private String orderNo;
    private String status;
    private String orderAmount;
    private String realAmount;
    private String userName;
    private String realName;
    private List<PurchaseDtlVo> details;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public List<PurchaseDtlVo> getDetails() {
        return details;
    }
}
