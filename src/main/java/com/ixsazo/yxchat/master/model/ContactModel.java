package com.ixsazo.yxchat.master.model;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A friend or a known stranger, as the server describes a user (friend/friendList, /user/userInfo).
 * Stored per account: jid is the uid of the logged-in user the row belongs to.
 */
public class ContactModel extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    /** uid of the account this row belongs to */
    private String jid;
    private long uid;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    /** name the current user gave this contact */
    private String remark;
    /** avatar URL */
    private String avatar;
    /** 1 male, 2 female */
    private int sex;
    private String mobile;
    /** phone code, e.g. "86" */
    private String areaCode;
    /** country code, e.g. "CN" */
    private String area;
    /** the unique "@" name */
    private String accountName;
    /**
     * starred contact: 1 yes, 0 no; null when the server did not send it.
     * Boxed, so that updateAll also writes 0.
     */
    private Integer star;
    /** "ONLINE" or "OFFLINE" */
    private String status;
    private int online;
    /** 1 = not a friend (kept for showing names and avatars), 0 = friend */
    private int stranger;
    /** last login, seconds since the epoch */
    private long lastLogin;
    /** last time online, seconds since the epoch */
    private long lastOnline;
    /** ticked in a picker; not stored */
    @Column(ignore = true)
    private boolean isSelect;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getLastName() {
        return lastName;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getArea() {
        return area;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public long getLastOnline() {
        return lastOnline;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /** 0 when the server did not send the star flag. */
    public int getStar() {
        return star == null ? 0 : star;
    }

    /** The star flag as sent by the server, or null when it was missing. */
    public Integer getStarObj() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
