/*
 * Holds order-preview figures and a delivery address as plain String properties with getters and
 * setters. Every amount, including discountAmount, pointAmount, orderAmount, walletAmount and
 * userWalletAmount, is kept as text, so any arithmetic needs parsing by the caller, and no setter
 * checks format, range or null.
 */
package com.zenrilin.meiye.model.order.pre;

public class OrderPreDtlVo {
    /**
     * Each amount reads back exactly the text that was set; an unset one returns null, not "0", so
     * parse with a null check.
     */
    private String discountAmount;
    private String pointAmount;
    private String storeId;
    private String userWalletAmount;
    private String orderAmount;
    private String walletAmount;
    /**
     * The address fields from addressId to address are independent; setting one neither clears nor
     * checks the others.
     */
    private String addressId;
    private String acceptName;
    private String telephone;
    private String regions;
    private String address;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUserWalletAmount() {
        return userWalletAmount;
    }

    public void setUserWalletAmount(String userWalletAmount) {
        this.userWalletAmount = userWalletAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
