/*
 * Conversation row stored through LitePal, since the class extends LitePalSupport. It carries the
 * owning user id, the peer id, the name, the avatar, the unread count, the group flag, the mute
 * and top flags and timestamps. Fields marked @Column(ignore = true) are kept only in memory:
 * msgItems, groupMembers, inputType, inputStatus and curCreate. A row loaded back from the table
 * has them null or zero. Apart from getMsgCount, every method is a plain accessor.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ConversationModel extends LitePalSupport {
    /**
     * 本地id
     */
    private String localId;
    /**
     * uid
     */
    private String userId;
    /**
     * 聊天对象的id
     */
    private String jid;
    /**
     * 最后条的消息
     */
    @Column(ignore = true)
    private List<MsgItemModel> msgItems;
    /**
     * 最后消息时间
     */
    private String timestamp;
    /**
     * 未读消息数目
     */
    private int unreadMsgCount;
    /**
     * 会话名称
     */
    private String username;
    /**
     * 是否是群聊
     */
    private boolean isGroup;
    /**
     * 群成员 默认可以为空（与群消息相关）
     */
    private String members;
    /**
     * 置顶时间
     */
    private String setTopTimestamp;
    /**
     * 头像
     */
    private String imgurl;
    /**
     * 是否开启免打扰 true:是  false:不是 默认false
     */
    private boolean disturb;
    /**
     * 是否置顶 true是  false 不是 默认false
     */
    private boolean msgsettop;
    /**
     * 是否是私密会话 1 是 0 不是
     */
    private int isPrivate;
    /**
     * 会话类型
     */
    private int conType;
    /**
     * 闪照会话销毁时间
     */
    private long destroyTime;

    /**
     * 群组成员信息
     */
    @Column(ignore = true)
    private List<GroupMemberModel> groupMembers;

    /**
     * This field is not stored in the table, so only the value set on this instance at runtime is
     * seen.
     */
    @Column(ignore = true)
    private int inputType;

    @Column(ignore = true)
    private int inputStatus;

    /**
     * curCreate is also memory-only and is read and written only through its accessors.
     */
    @Column(ignore = true)
    private int curCreate;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public List<MsgItemModel> getMsgItems() {
        return msgItems;
    }

    public void setMsgItems(List<MsgItemModel> msgItems) {
        this.msgItems = msgItems;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The getter keeps the field's name, but the setter drops the is prefix, so setGroup(true) is
     * what marks a group conversation.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Both timestamps are Strings, so text comparison matches numeric order only at equal length.
     * For example, "999" sorts after "1000" as text.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSetTopTimestamp() {
        return setTopTimestamp;
    }

    public void setSetTopTimestamp(String setTopTimestamp) {
        this.setTopTimestamp = setTopTimestamp;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public boolean isMsgsettop() {
        return msgsettop;
    }

    public void setMsgsettop(boolean msgsettop) {
        this.msgsettop = msgsettop;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    /**
     * isPrivate is an int flag, while disturb and msgsettop are booleans, so pass 1 or 0 here
     * rather than true or false.
     */
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getConType() {
        return conType;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    public long getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(long destroyTime) {
        this.destroyTime = destroyTime;
    }

    /**
     * Counts the in-memory msgItems, and a null list yields 0 rather than an exception. A row
     * freshly loaded from the table reports 0 until setMsgItems runs, and with three items set it
     * returns 3.
     */
    public int getMsgCount() {
        return msgItems == null ? 0 : msgItems.size();
    }


    /**
     * groupMembers is memory-only, and the getter returns the same list reference that was passed
     * to the setter.
     */
    public List<GroupMemberModel> getGroupMembers() {
        return groupMembers;
    }


    public void setGroupMembers(List<GroupMemberModel> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(int inputStatus) {
        this.inputStatus = inputStatus;
    }

    public int getCurCreate() {
        return curCreate;
    }

    public void setCurCreate(int curCreate) {
        this.curCreate = curCreate;
    }
}
