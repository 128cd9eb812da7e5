/*
 * Full detail of one order: the order number, status, order and real amounts, the buyer's user and
 * real names, and the receiver's name, phone, regions and address. Its product lines come as
 * OrderDtlDtlVo. All values stay server strings, and details is null if the JSON omits it.
 */
package com.zenrilin.meiye.model.order.dtl;

import java.util.List;

public class OrderDtlDataVo {
    private String orderNo;
    private String status;
    private String orderAmount;
    private String realAmount;
    private String userName;
    private String realName;
    private String acceptName;
    private String telephone;
    private String regions;
    private String address;
    private List<OrderDtlDtlVo> details;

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

    public String getAcceptName() {
        return acceptName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRegions() {
        return regions;
    }

    public String getAddress() {
        return address;
    }

    public List<OrderDtlDtlVo> getDetails() {
        return details;
    }
}
