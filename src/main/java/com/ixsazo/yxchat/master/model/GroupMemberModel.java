/*
 * Holds one group member both as a LitePal row and as a Serializable value. groupId, uid, username
 * and remark can be set. firstName, lastName, avatar and roleLevel have only getters, so they are
 * filled reflectively or left at 0 or null.
 */
package com.ixsazo.yxchat.master.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A member of a group (/group/fetchMembers). Stored per group.
 */
public class GroupMemberModel extends LitePalSupport implements Serializable {
    /**
     * Fixed so that Java serialization keeps accepting instances written before compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    private long groupId;
    private long uid;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    /** the member's name in this group */
    private String remark;
    /** avatar URL */
    private String avatar;
    /** 1 owner, 2 admin, 0 member */
    private int roleLevel;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * With no setter, a row that was never filled reflectively reports 0, which the field's codes
     * read as a plain member.
     */
    public int getRoleLevel() {
        return roleLevel;
    }
}
