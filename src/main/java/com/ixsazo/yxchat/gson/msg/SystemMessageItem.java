/*
 * One system message as decoded from JSON, keyed by message id, with account and user ids, text
 * content and a timestamp.
 */
package com.ixsazo.yxchat.gson.msg;

public class SystemMessageItem {

    private long msgId;
    private long accountId;
    private String msgContent;
    private long uid;
    /**
     * Held as int while the id fields are long, so any incoming value above Integer.MAX_VALUE
     * cannot be stored here.
     */
    private int  timestamp;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
