/*
 * One product line used when placing an order. Unlike the response beans, every field has a
 * setter, so the client can fill the line itself. It is Serializable, so it can be passed between
 * screens.
 */
package com.zenrilin.meiye.model.order;

import java.io.Serializable;

public class OrderProductVo implements Serializable {
    private String imgUrl;
    private String productId;
    /**
     * Quantity and price are strings, like the numbers in the other beans, so they must be parsed
     * before doing arithmetic.
     */
    private String quantity;
    private String cartId;
    private String productName;
    private String price;
    private String skuId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
