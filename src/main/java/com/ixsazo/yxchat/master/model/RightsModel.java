package com.ixsazo.yxchat.master.model;

import java.io.Serializable;

/**
 * Rights of one group member: an exception to the group rights, or the rights given to an admin.
 * Also the JSON body that sets them ({uid, rights}).
 */
public class RightsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    /** rights bits as a number */
    private String rights;
    /** avatar URL */
    private String avatar;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    /** the member's name in the group */
    private String remark;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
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
