package com.ixsazo.yxchat.event;

/**
 * The peer's typing state, posted when a typing notice arrives on the link. sendId is the peer's
 * uid (the conversation's localId), status 1 while typing and 0 when stopped, type 0 for text and
 * 1 for a voice recording.
 */
public class InputEvent {
    private long sendId;
    private int status;
    private int type;

    public InputEvent(long sendId, int status, int type) {
        this.sendId = sendId;
        this.status = status;
        this.type = type;
    }

    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
