/*
 * Carries one banned user's display data for a group blacklist. Ids and names are read-only here,
 * while avatar, username and remark also have setters so callers can overwrite them.
 */
package com.ixsazo.yxchat.master.model;

/**
 * A user banned from a group (/group/{gid}/blacklist).
 */
public class GroupBlackModel {
    /**
     * No setter exists, so uid, firstName and lastName stay at their defaults (0 or null) unless a
     * reflective reader fills them.
     */
    private long uid;
    /** avatar URL */
    private String avatar;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    /** the member's name in the group */
    private String remark;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
