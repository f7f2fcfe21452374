package com.ixsazo.yxchat.master.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A member with a role in a group: an admin of the admin list, or the current user's own role
 * (/group/{gid}/fetchMemberInfo, stored by uid and gid).
 */
public class GroupAdminModel extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String gid;
    /** 1 owner, 2 admin, 0 member */
    private int roleLevel;
    /** rights bits of an admin (see FlyChat) */
    private int roleRights;
    /** avatar URL */
    private String avatar;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    /** the member's name in this group */
    private String remark;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleRights() {
        return roleRights;
    }

    public void setRoleRights(int roleRights) {
        this.roleRights = roleRights;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
