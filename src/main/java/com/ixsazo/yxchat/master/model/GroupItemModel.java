package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * A saved group (/group/fetchGroupCollectInfo). Stored per account (jid).
 */
public class GroupItemModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private long jid;
    private long gid;
    private String groupName;
    /** avatar URL */
    private String avatar;

    public void setJid(long jid) {
        this.jid = jid;
    }

    public long getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }
}
