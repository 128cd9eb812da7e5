/*
 * One cart line as the server sends it, plus a selected flag that only the client changes. Price
 * and quantity stay strings, so any total must parse them first.
 */
package com.zenrilin.meiye.model.cart;

public class CartDtlVo {
    private String id;
    private String productId;
    private String productName;
    private String sellPrice;
    private String quantity;
    private String imgUrl;
    /**
     * Set on the client only (the checkbox in the cart list); false until set.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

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

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only mutator; the server fields have getters only.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
