/*
 * One region entry, an id with its display name, read only after JSON parsing.
 */
package com.zenrilin.meiye.model.addr.dist;

public class DistrictDtlVo {
    private String id;
    private String regionName;

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }
}
