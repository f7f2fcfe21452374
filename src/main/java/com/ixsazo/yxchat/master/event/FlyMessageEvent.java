package com.ixsazo.yxchat.master.event;

/**
 * Event for the main screen's lists, keyed by a message string: "event_update_tabbar" (type 0
 * recounts every badge, 1 only the new-friend hint), "event_update_conversation" and
 * "event_update_contact".
 */
public class FlyMessageEvent {
    private int type;
    private String message;

    /**
     * The type stays 0.
     */
    public FlyMessageEvent(String message) {
        this.message = message;
    }

    public FlyMessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
