package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * Newest message announced by the server for one sender (a user or a group) that is still to be
 * fetched. Stored per account (jid), one row per sender.
 */
public class RequestLastMsgModel extends LitePalSupport {
    /** uid of the account this row belongs to */
    private long jid;
    /** uid or group id */
    private long sendId;
    /** 1 single chat, 2 group chat */
    private int sendType;
    private long orderId;
    private long msgId;

    public long getJid() {
        return jid;
    }

    public void setJid(long jid) {
        this.jid = jid;
    }

    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
