/*
 * Full product detail: id, name, intro, main image, sell and supply prices, point, shipments, sold
 * count, its SKUs and its picture album. Every number is a string, so callers must parse it before
 * doing arithmetic. The two lists stay null when the JSON omits them.
 */
package com.zenrilin.meiye.model.product.dtl;

import java.util.List;

public class ProductDtlDataVo {
    private String id;
    private String productName;
    private String intro;
    private String imgUrl;
    private String sellPrice;
    private String supplyPrice;
    private String point;
    private String shipments;
    private String hasSold;
    private List<SkusVo> skus;
    private List<AlbumsVo> albums;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getIntro() {
        return intro;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public String getPoint() {
        return point;
    }

    public String getShipments() {
        return shipments;
    }

    public String getHasSold() {
        return hasSold;
    }

    public List<SkusVo> getSkus() {
        return skus;
    }

    public List<AlbumsVo> getAlbums() {
        return albums;
    }
}
