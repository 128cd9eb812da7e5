/*
 * One product line of a purchase order, with the same four string fields as OrderDtlDtlVo: name,
 * sell price, quantity and image.
 */
package com.zenrilin.meiye.model.order.purchase;

public class PurchaseDtlVo {
    private String productName;
    private String sellPrice;
    private String quantity;
    private String imgUrl;

    public String getProductName() {
        return productName;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
