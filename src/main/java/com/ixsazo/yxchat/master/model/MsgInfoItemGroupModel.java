package com.ixsazo.yxchat.master.model;

import java.util.List;

/**
 * New messages from one sender (a user or a group), as listed in MsgListModel.
 */
public class MsgInfoItemGroupModel {
    /** 1 single chat, 2 group chat */
    private int sendType;
    /** uid or group id */
    private long sendId;
    private List<MsgItemModel> msgInfoItems;

    public MsgInfoItemGroupModel(int sendType, long sendId, List<MsgItemModel> msgInfoItems) {
        this.sendType = sendType;
        this.sendId = sendId;
        this.msgInfoItems = msgInfoItems;
    }

    public int getSendType() {
        return sendType;
    }

    public long getSendId() {
        return sendId;
    }

    public List<MsgItemModel> getMsgInfoItems() {
        return msgInfoItems;
    }
}
