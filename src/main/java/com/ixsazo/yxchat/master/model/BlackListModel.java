package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * A user on the current user's blacklist (blacklist/blackList). Stored per account (jid).
 */
public class BlackListModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private long jid;
    private long uid;
    /** avatar URL */
    private String avatar;
    /** nickname */
    private String username;
    private String firstName;
    private String lastName;
    private String remark;

    public void setJid(long jid) {
        this.jid = jid;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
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
}
