/*
 * Version check result: whether an update is needed, as a string, and where to download it.
 */
package com.zenrilin.meiye.model.version;

public class VersionDataVo {
    private String needUpdate;
    private String downLoadUrl;

    public String getNeedUpdate() {
        return needUpdate;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
