/*
 * Keeps one user's privacy choices as a LitePal-persisted, Java-serializable record keyed by uid.
 * Each of four settings is a mode string plus two user-list strings, one for users always allowed
 * and one for users always refused; two further strings cover search by name and by mobile. Every
 * value is an opaque string that this class never parses or checks, so null, empty and repeated
 * values are stored exactly as given. Accessors read and write fields directly with no shared
 * state, so calls may come in any order.
 */
package com.ixsazo.yxchat.master.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport lets instances be saved to and loaded from a LitePal table, and LitePal
 * maps each field to a column by its name, so renaming a field changes the column it reads and
 * writes.
 */
public class PrivacySettingsModel extends LitePalSupport implements Serializable {
    /**
     * The explicit serialVersionUID keeps earlier serialized instances readable after compatible
     * field changes, as long as this value stays 1L.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson writes this field under the JSON key "id" and reads it from "id" or from "uid", so a
     * payload of {"uid":42} and one of {"id":42} both give uid 42.
     */
    @SerializedName(value = "id", alternate = "uid") private long uid;

    // 哪些人可以查看我的手机号
    private String showMobile;
    /**
     * Allow list for the mobile-number mode above; like every list field here, it is one string
     * whose format is never examined by this class.
     */
    private String showMobileAlwaysAllowUsers;
    /**
     * Paired with the allow list above, so code that changes one list for a user must also
     * consider the other.
     */
    private String showMobileAlwaysNotAllowUsers;

    // 哪些人可以给我发短信
    private String sendMessage;
    /**
     * Same allow and refuse pattern as the mobile fields, applied to the message setting.
     */
    private String sendMessageAlwaysAllowUsers;
    private String sendMessageAlwaysNotAllowUsers;

    // 哪些人可以给我打电话
    private String sendCall;
    /**
     * Same allow and refuse pattern again, applied to the call setting; the lists stay null until
     * set.
     */
    private String sendCallAlwaysAllowUsers;
    private String sendCallAlwaysNotAllowUsers;

    // 查看登录时间
    private String lastLogin;
    /**
     * The last-login setting follows the same three-string pattern, and it is the final setting
     * with per-user lists.
     */
    private String lastLoginAlwaysAllowUsers;
    private String lastLoginAlwaysNotAllowUsers;

    // 搜索姓名
    private String searchNameAllow;

    // 搜索手机号
    private String searchMobileAllow;

    // Getter and Setter
    public long getUid() {
        return uid;
    }

    /**
     * No range check is made, so 0, which is also the value when uid is never set, is stored like
     * any other id.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getShowMobile() {
        return showMobile;
    }

    public void setShowMobile(String showMobile) {
        this.showMobile = showMobile;
    }

    public String getShowMobileAlwaysAllowUsers() {
        return showMobileAlwaysAllowUsers;
    }

    public void setShowMobileAlwaysAllowUsers(String showMobileAlwaysAllowUsers) {
        this.showMobileAlwaysAllowUsers = showMobileAlwaysAllowUsers;
    }

    public String getShowMobileAlwaysNotAllowUsers() {
        return showMobileAlwaysNotAllowUsers;
    }

    public void setShowMobileAlwaysNotAllowUsers(String showMobileAlwaysNotAllowUsers) {
        this.showMobileAlwaysNotAllowUsers = showMobileAlwaysNotAllowUsers;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public String getSendMessageAlwaysAllowUsers() {
        return sendMessageAlwaysAllowUsers;
    }

    public void setSendMessageAlwaysAllowUsers(String sendMessageAlwaysAllowUsers) {
        this.sendMessageAlwaysAllowUsers = sendMessageAlwaysAllowUsers;
    }

    public String getSendMessageAlwaysNotAllowUsers() {
        return sendMessageAlwaysNotAllowUsers;
    }

    public void setSendMessageAlwaysNotAllowUsers(String sendMessageAlwaysNotAllowUsers) {
        this.sendMessageAlwaysNotAllowUsers = sendMessageAlwaysNotAllowUsers;
    }

    public String getSendCall() {
        return sendCall;
    }

    public void setSendCall(String sendCall) {
        this.sendCall = sendCall;
    }

    public String getSendCallAlwaysAllowUsers() {
        return sendCallAlwaysAllowUsers;
    }

    public void setSendCallAlwaysAllowUsers(String sendCallAlwaysAllowUsers) {
        this.sendCallAlwaysAllowUsers = sendCallAlwaysAllowUsers;
    }

    public String getSendCallAlwaysNotAllowUsers() {
        return sendCallAlwaysNotAllowUsers;
    }

    public void setSendCallAlwaysNotAllowUsers(String sendCallAlwaysNotAllowUsers) {
        this.sendCallAlwaysNotAllowUsers = sendCallAlwaysNotAllowUsers;
    }


    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastLoginAlwaysAllowUsers() {
        return lastLoginAlwaysAllowUsers;
    }

    public void setLastLoginAlwaysAllowUsers(String lastLoginAlwaysAllowUsers) {
        this.lastLoginAlwaysAllowUsers = lastLoginAlwaysAllowUsers;
    }

    public String getLastLoginAlwaysNotAllowUsers() {
        return lastLoginAlwaysNotAllowUsers;
    }

    public void setLastLoginAlwaysNotAllowUsers(String lastLoginAlwaysNotAllowUsers) {
        this.lastLoginAlwaysNotAllowUsers = lastLoginAlwaysNotAllowUsers;
    }

    public String getSearchNameAllow() {
        return searchNameAllow;
    }

    public void setSearchNameAllow(String searchNameAllow) {
        this.searchNameAllow = searchNameAllow;
    }

    public String getSearchMobileAllow() {
        return searchMobileAllow;
    }

    /**
     * Stores the value unchecked, with no link to searchNameAllow, so the two search switches
     * change independently.
     */
    public void setSearchMobileAllow(String searchMobileAllow) {
        this.searchMobileAllow = searchMobileAllow;
    }
}
