package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * A friend request or a request to join a group, sent or received. Stored per account (jid).
 */
public class AddFriendItemModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private long jid;
    /** the other user */
    private long uid;
    private String username;
    private String firstName;
    private String lastName;
    /** avatar URL */
    private String avatar;
    /** text of the request */
    private String info;
    /** 0 friend request, 1 request to join a group */
    private int type;
    /** the group of a join request */
    private long groupId;
    /** 1 waiting for the other side, 2 added, 3 waiting for the current user, 4 refused */
    private int status;

    public long getJid() {
        return jid;
    }

    public void setJid(long jid) {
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
