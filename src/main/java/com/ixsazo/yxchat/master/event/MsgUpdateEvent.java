/*
 * Event wrapper for one MsgItemModel, passed to the constructor and readable or replaceable later.
 * Null is not rejected.
 */
package com.ixsazo.yxchat.master.event;

import com.ixsazo.yxchat.master.model.MsgItemModel;

public class MsgUpdateEvent {
    private MsgItemModel message;

    public MsgUpdateEvent(MsgItemModel message) {
        this.message = message;
    }

    public MsgItemModel getMessage() {
        return message;
    }

    public void setMessage(MsgItemModel message) {
        this.message = message;
    }
}
