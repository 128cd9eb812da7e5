/*
 * Carries one delivery address as received from the server, with every field kept as a string. It
 * is Serializable, so a whole address can be put into an Intent or Bundle and passed between
 * screens.
 */
package com.zenrilin.meiye.model.addr;

import java.io.Serializable;

public class AddrDataVo implements Serializable {
    private String id;
    private String acceptName;
    private String mobile;
    private String address;
    private String fullAddress;
    private String isDefault;
    private String regionIds;
    private String regions;

    public String getId() {
        return id;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getRegionIds() {
        return regionIds;
    }

    public String getRegions() {
        return regions;
    }
}
