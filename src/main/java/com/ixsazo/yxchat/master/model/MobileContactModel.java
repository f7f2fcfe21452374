package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * A phone book entry uploaded to the server. Stored per account (jid).
 */
public class MobileContactModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private long jid;

    public void setJid(long jid) {
        this.jid = jid;
    }
}
