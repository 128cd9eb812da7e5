/*
 * Holds one SKU's id, spec text, point value and sell price, all as Strings with plain getters and
 * setters and no validation.
 */
package com.zenrilin.meiye.model.product.dtl;

public class SkusVo {
    private String id;
    private String specText;
    /**
     * point and sellPrice are text, so callers must parse them before comparing or adding.
     */
    private String point;
    private String sellPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
