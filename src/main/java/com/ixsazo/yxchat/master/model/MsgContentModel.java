package com.ixsazo.yxchat.master.model;

import java.io.Serializable;
import java.util.List;

/**
 * The content object of a message (msgContent). MsgItemModel.setMsgContent copies it into the
 * flat message fields.
 */
public class MsgContentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** kind of change of a group event, e.g. 1 name, 2 owner, 3 announcement */
    private int type;
    private int fromType;
    private long fromUid;
    private long recUid;
    private long uid;
    /** uids mentioned with "@" */
    private List<Long> atList;
    /** receivers of a red packet; empty means all members */
    private List<Long> targets;
    /** the quoted or affected message */
    private long msgId;
    private int oprType;
    private String textMsg;
    private String textContent;
    /** title of a forwarded bundle */
    private String title;
    /** messages of a forwarded bundle */
    private List<MixedMsgListItemModel> msgList;
    private String rawRemotePath;
    private String thumbRemotePath;
    private String remotepath;
    private String filename;
    private int width;
    private int height;
    /** seconds */
    private int duration;
    /** bytes */
    private int size;
    /** uid of a contact card */
    private long cardId;
    private int cardType;
    /** avatar of a contact card */
    private String avatar;
    /** name on a contact card */
    private String firstName;
    private String tradeId;
    private String tradeType;
    /** trade state, e.g. "FAIL" */
    private String status;
    private int packetType;
    private int num;
    /** in fen */
    private int cash;
    private String parentId;
    private String createDateTime;
    private String completeDateTime;
    /** A private message's burn-after-reading time in seconds; for msgType 17 the chat's new time. */
    private long destroySeconds;

    public int getType() {
        return type;
    }

    public int getFromType() {
        return fromType;
    }

    public long getFromUid() {
        return fromUid;
    }

    public long getRecUid() {
        return recUid;
    }

    public long getUid() {
        return uid;
    }

    public List<Long> getAtList() {
        return atList;
    }

    public List<Long> getTargets() {
        return targets;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getOprType() {
        return oprType;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MixedMsgListItemModel> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MixedMsgListItemModel> msgList) {
        this.msgList = msgList;
    }

    public String getRawRemotePath() {
        return rawRemotePath;
    }

    public String getThumbRemotePath() {
        return thumbRemotePath;
    }

    public String getRemotepath() {
        return remotepath;
    }

    public String getFilename() {
        return filename;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public long getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getStatus() {
        return status;
    }

    public int getPacketType() {
        return packetType;
    }

    public int getNum() {
        return num;
    }

    public int getCash() {
        return cash;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public long getDestroySeconds() {
        return destroySeconds;
    }
}
