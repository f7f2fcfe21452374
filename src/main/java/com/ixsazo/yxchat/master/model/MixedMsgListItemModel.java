/*
 * Describes one item of a forwarded bundle, both as a LitePal row and as a Serializable value.
 * Scalar fields become columns, but LitePal skips msgContent and msgList. A loaded item therefore
 * has both set to null, and its children must be found by parentClientMsgId. The ignore marks
 * affect LitePal only: Java serialization still carries msgContent and msgList.
 */
package com.ixsazo.yxchat.master.model;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One message inside a forwarded bundle (message type 19). Stored with the clientMsgId of the
 * bundle it belongs to; a nested bundle keeps its own items the same way.
 */
public class MixedMsgListItemModel extends LitePalSupport implements Serializable {
    /**
     * Fixed so that serialized items, nested lists included, stay readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /** clientMsgId of the bundle */
    private long parentClientMsgId;
    private long msgId;
    /**
     * The key that children of this item carry when it is itself a bundle. If a bundle has
     * clientMsgId 500 and its item 501 is a nested bundle, 501's own items store parentClientMsgId
     * 501, while 501 itself stores 500.
     */
    private long clientMsgId;
    private long sendUid;
    private String sendName;
    /** same codes as MsgItemModel.msgType */
    private int msgType;
    /** seconds since the epoch */
    private long timestamp;
    private String textBody;
    private String thumbRemotePath;
    private String rawRemotePath;
    private String remotepath;
    private String filename;
    private int width;
    private int height;
    /** seconds */
    private int duration;
    /** bytes */
    private int size;
    /** where the file was downloaded to */
    private String localpath;
    /** title of a nested bundle */
    private String title;
    /** content of a nested bundle as received; not stored */
    @Column(ignore = true)
    private MsgContentModel msgContent;
    /** items of a nested bundle; not stored */
    @Column(ignore = true)
    private List<MixedMsgListItemModel> msgList;

    /**
     * Equal for all items of one bundle, so it is the lookup key for reading a bundle's items
     * back.
     */
    public long getParentClientMsgId() {
        return parentClientMsgId;
    }

    public void setParentClientMsgId(long parentClientMsgId) {
        this.parentClientMsgId = parentClientMsgId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getThumbRemotePath() {
        return thumbRemotePath;
    }

    public void setThumbRemotePath(String thumbRemotePath) {
        this.thumbRemotePath = thumbRemotePath;
    }

    public String getRawRemotePath() {
        return rawRemotePath;
    }

    public void setRawRemotePath(String rawRemotePath) {
        this.rawRemotePath = rawRemotePath;
    }

    public String getRemotepath() {
        return remotepath;
    }

    public void setRemotepath(String remotepath) {
        this.remotepath = remotepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Held as an int of bytes, so it covers sizes only up to Integer.MAX_VALUE, 2147483647.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No setter exists, so it stays null unless filled reflectively, and it is never restored from
     * the database.
     */
    public MsgContentModel getMsgContent() {
        return msgContent;
    }

    /**
     * Null after a database load, since LitePal ignores the field. The stored items of a nested
     * bundle are the rows whose parentClientMsgId equals this item's clientMsgId.
     */
    public List<MixedMsgListItemModel> getMsgList() {
        return msgList;
    }

    /**
     * Replaces the list reference itself. The list is not written to the database, so saving this
     * item does not save the nested items.
     */
    public void setMsgList(List<MixedMsgListItemModel> msgList) {
        this.msgList = msgList;
    }
}
