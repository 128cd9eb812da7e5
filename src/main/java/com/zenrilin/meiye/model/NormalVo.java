/*
 * Adds a single string payload, read through getData, to the BaseVo status envelope.
 */
package com.zenrilin.meiye.model;

/**
 * Envelope whose data is a single string (a path, a URL or a message).
 */
public class NormalVo extends BaseVo {
    private String data;

    public String getData() {
        return data;
    }
}
