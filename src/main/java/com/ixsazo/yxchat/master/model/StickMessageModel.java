package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * The message pinned in a group. Stored per account (jid) and group.
 */
public class StickMessageModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private String jid;
    private String gid;
    /** server id of the pinned message */
    private long msgId;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /** The group this pin belongs to; DataBaseManager finds the stored row by it. */
    public String getId() {
        return gid;
    }
}
