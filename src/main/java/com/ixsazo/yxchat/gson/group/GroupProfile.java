package com.ixsazo.yxchat.gson.group;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Base data of a group (/group/fetchBaseInfo). Stored per account (jid) and group.
 */
public class GroupProfile extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    /** uid of the account this row belongs to */
    private String jid;
    private String groupid;
    private String name;
    /** avatar URL */
    private String avatar;
    /** uid of the owner */
    private String owner_id;
    private String announcement;
    private String description;
    /** whether the current user saved the group */
    private boolean hasCollect;
    /** 1 notify on new messages, 0 mute */
    private int pushable;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setPushable(int pushable) {
        this.pushable = pushable;
    }
}
