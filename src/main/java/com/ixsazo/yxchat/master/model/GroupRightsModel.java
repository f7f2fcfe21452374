package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * Rights of all members of a group (/group/{gid}/rights); also the JSON body that sets them.
 * Stored per account (jid) and group.
 */
public class GroupRightsModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private String jid;
    private String gid;
    /** rights bits (see FlyChat) */
    private int rights;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }
}
