/*
 * One brand, an id and a name. Unlike most beans here it has setters, so the client can also build
 * one itself.
 */
package com.zenrilin.meiye.model.product.brand;

public class BrandDataVo {
    private String id;
    private String brandName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
