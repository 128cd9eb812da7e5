package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for the Permission result of RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves:
 * one requested permission and what Android answered. Only the members the app reads.
 */
public class Permission {
    /**
     * Unlike the library's Permission, this stub has no equals, hashCode or toString.
     */
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
