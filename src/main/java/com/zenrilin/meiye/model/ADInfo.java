/*
 * Holds one slide of the image carousel: its image address, a larger original address, a title and
 * an optional resource id. It is a plain bean with no logic.
 */
package com.zenrilin.meiye.model;

/**
 * One image of ImageCycleView; resId stays 0 unless the image is a resource.
 */
public class ADInfo {
    private String url;
    private String originalUrl;
    private String title;
    private int resId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }
}
