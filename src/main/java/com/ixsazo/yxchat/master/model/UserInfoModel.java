/*
 * Holds the logged-in user's profile as a LitePal row. Most fields have setters so a local copy
 * can follow profile edits. uid and areaCode have only getters, so they change only through
 * reflective filling such as a LitePal load.
 */
package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * The logged-in user (userInfo of the login answer, /user/userInfo). UCManager keeps one row.
 */
public class UserInfoModel extends LitePalSupport {
    /**
     * Stays 0 if never filled; with no setter, it cannot be changed in place after loading.
     */
    private long uid;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    private String remarks;
    /** avatar URL */
    private String avatar;
    /** 1 male, 2 female */
    private long sex;
    private String mobile;
    /** phone code, e.g. "86" */
    private String areaCode;
    /** country code, e.g. "CN" */
    private String area;
    /** the unique "@" name */
    private String accountName;
    private String signature;
    /** "yyyy-MM-dd" */
    private String birthDay;
    private String walletId;

    public long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored code as is; any value other than 1 or 2, including 0 when never set, is
     * left for callers to handle.
     */
    public long getSex() {
        return sex;
    }

    public void setSex(long sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Read-only here: setArea changes the country code but leaves this phone code as it was, so
     * the two can disagree after a local edit.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returned as the raw string, not a parsed date, and null when never filled.
     */
    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Null when the row was never filled or the field was absent.
     */
    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
