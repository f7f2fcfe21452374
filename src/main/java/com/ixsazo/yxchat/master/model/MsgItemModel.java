/*
 * Message record persisted through LitePal that is also Serializable and Cloneable. It holds ids,
 * direction, read and send status, chat type, media attributes, and fields such as cash, tradeId
 * and cardId. setMsgContent is the one place that flattens a MsgContentModel into these fields,
 * and it picks url and filename by msgType, so msgType must be set first. getTargetsBycontent
 * turns an id list into the comma string kept in targets, and clone gives a shallow copy. The
 * selection and search flags, the search string and msgList are marked @Column(ignore = true), so
 * they live only in memory and are not stored in the table.
 */
package com.ixsazo.yxchat.master.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MsgItemModel extends LitePalSupport implements Serializable, Cloneable {
    /**
     * A fixed version id keeps serialized instances readable after class changes, as long as the
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 服务器端消息ID
     */
    private long msgId;
    /**
     * 客户端消息ID
     */
    private long clientMsgId;
    /**
     * 发送uid
     */
    private long sendUid;
    /**
     * 消息时间戳
     */
    private long timestamp;
    /**
     * 消息的序列号
     */
    private long orderId;
    /**
     * 消息的具体类型
     */
    private int msgType;
    /**
     * 本地ID
     */
    private long localId;
    /**
     * 消息的返回状态
     */
    private int status;
    /**
     * 消息的接受状态
     */
    private int readStatus;
    /**
     * 用于录音是否已读 true=已读 false=未读
     */
    private boolean unread;
    /**
     * 是否为群信
     */
    private boolean isGroup;
    /**
     * 目标ID
     */
    private long jid;
    /**
     * 消息的文本内容 用于会话列表显示
     */
    private String text;

    //拓展字段
    private int width;

    /**
     * width, height, second and size are overwritten from the content on every non-null
     * setMsgContent call, even when the content carries zero.
     */
    private int height;

    private int second;

    private int size;
    /**
     * 本地视频/图片地址
     */
    private String localurl;
    /**
     * 网络地址
     */
    private String url;
    /**
     * 文件名
     */
    private String filename;
    /**
     * 录音本地Path
     */
    private String localpath;
    /**
     * 录音是否播放
     */
    private boolean islisten;
    /**
     * 进度
     */
    public int progress = 0;

    /**
     * 消息发送/接收 聊天类型 单聊/群聊/定向信息 0 single 1 group 2 customer 3多次群聊 4 xml 5 礼物
     */
    private int chatType;
    /**
     * 是否是私密 0 否 1 是
     */
    private int isPrivate;
    /**
     * uid is copied from the content's uid in setMsgContent. sendUid and jid are never touched by
     * that method and keep whatever their setters stored.
     */
    private long uid;
    /**
     * 是收 还是发 0 收 1 发
     */
    private int directType;
    /**
     * 视频入库时 缩略图路径
     */
    private String thumburl;
    /**
     * setMsgContent fills the remote thumburl but never this field or localurl, so those keep only
     * what their own setters put there.
     */
    private String localthumburl;
    /**
     * 定向发送id
     */
    private String atList;
    /**
     * 阅后即焚消息销毁时间
     */
    private long destroyTime;
    /**
     * 阅后即焚消息销毁闹钟时间
     */
    private long destroySeconds;

    /**
     * 操作类型，0-正常消息，1：群聊删除，2：群聊禁言，3：群聊踢人，4：闪照消息服务器端销毁，5：群中增加管理员，6：群中移除管理员，
     * 7：系统消息，8：barage，9：点赞，10私信步骤提示，11关闭附件拍照,12-红包,13-打开附件拍照
     */
    private int oprType;
    /**
     * type is a long copied from content.getType(), kept apart from the int oprType, and both are
     * overwritten on each setMsgContent call.
     */
    private long type;
    private int cash;
    private int num;
    /**
     * sendFailType and singleReadStatus are never set by setMsgContent, only through their own
     * accessors.
     */
    private int sendFailType;
    private int singleReadStatus;
    /**
     * 对方输入状态：1-普通输入（开始输入），2-普通客服录音（录音中），3-视频录制（视频录制中），4-停止输入，5-截图，6-视频录制完成
     */
    private int inputType;
    /**
     * 是否多选
     */
    @Column(ignore = true)
    private boolean isSelect;

    /**
     * Unlike the ConversationModel field of the same name, this inputStatus is not marked ignore,
     * so it is stored with the row.
     */
    private int inputStatus;
    /**
     * 被引用的消息ID
     */
    private long referenceMsgId;
    /**
     * 要回复的消息
     */
    private String textContent;
    private boolean isEditStatus;
    /**
     * Both date-time values are Strings taken unchanged from the content, including null when the
     * content has none.
     */
    private String createDateTime;
    private String completeDateTime;
    /**
     * 消息内容model
     */
    private MsgContentModel msgContent;

    private String tradeId;
    /**
     * 接收礼物人的id(不传参数默认群成员)
     */
    private String targets;
    /**
     * parentId, tradeType, title and packetType are replaced from the content on every non-null
     * setMsgContent call.
     */
    private String parentId;
    private String tradeType;
    private String title;
    private int packetType;
    /**
     * isSearch and searchStr are memory-only, so a message reloaded from the table has them false
     * and null.
     */
    @Column(ignore = true)
    private boolean isSearch;

    @Column(ignore = true)
    private String searchStr;

    /**
     * msgList is memory-only, is filled by setMsgContent from the content's list, and is not
     * written to the table.
     */
    @Column(ignore = true)
    private List<MixedMsgListItemModel> msgList;

    /**
     * cardId and cardType are copied from the content whatever msgType is.
     */
    private long cardId;
    private int cardType;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getDirectType() {
        return directType;
    }

    public void setDirectType(int directType) {
        this.directType = directType;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public MsgContentModel getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MsgContentModel msgContent) {
        this.msgContent = msgContent;
        // A null content only clears msgContent, and every flattened field keeps its previous
        // value.
        if (msgContent == null) {
            return;
        }
        // msgType must already be set here, because it chooses where url and filename come from.
        // The value 45 takes the avatar and first name, and any other value takes the raw remote
        // path and filename.
        if (this.msgType == 45) {
            this.url = msgContent.getAvatar();
            this.filename = msgContent.getFirstName();
        } else {
            this.url = msgContent.getRawRemotePath();
            this.filename = msgContent.getFilename();
        }
        this.cardId = msgContent.getCardId();
        this.cardType = msgContent.getCardType();
        this.thumburl = msgContent.getThumbRemotePath();
        this.height = msgContent.getHeight();
        this.width = msgContent.getWidth();
        this.second = msgContent.getDuration();
        // A non-empty remotepath overrides the url chosen above, even for msgType 45. For example,
        // avatar "a.png" with remotepath "r.png" leaves url "r.png", while a null or empty
        // remotepath keeps the earlier choice.
        if (msgContent.getRemotepath() != null && msgContent.getRemotepath().length() > 0) {
            this.url = msgContent.getRemotepath();
        }
        this.size = msgContent.getSize();
        // text is replaced only by a non-empty textMsg, so text set earlier survives content
        // without one. Most other fields here are overwritten even with null or 0.
        if (!TextUtils.isEmpty(msgContent.getTextMsg())) {
            this.text = msgContent.getTextMsg();
        }
        this.oprType = msgContent.getOprType();
        this.type = msgContent.getType();

        // The content's msgId goes into referenceMsgId, and this message's own msgId is left
        // unchanged.
        this.referenceMsgId = msgContent.getMsgId();
        this.textContent = msgContent.getTextContent();
        this.packetType = msgContent.getPacketType();
        this.num = msgContent.getNum();
        this.cash = msgContent.getCash();
        this.tradeId = msgContent.getTradeId();
        this.targets = getTargetsBycontent(msgContent.getTargets());
        this.tradeType = msgContent.getTradeType();
        this.parentId = msgContent.getParentId();
        this.uid = msgContent.getUid();
        this.title = msgContent.getTitle();
        this.msgList = msgContent.getMsgList();
        this.createDateTime = msgContent.getCreateDateTime();
        this.completeDateTime = msgContent.getCompleteDateTime();
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public void setCompleteDateTime(String completeDateTime) {
        this.completeDateTime = completeDateTime;
    }

    public long getJid() {
        return jid;
    }

    public void setJid(long jid) {
        this.jid = jid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAtList() {
        return atList;
    }

    public void setAtList(String atList) {
        this.atList = atList;
    }

    public long getDestroySeconds() {
        return destroySeconds;
    }

    public void setDestroySeconds(long destroySeconds) {
        this.destroySeconds = destroySeconds;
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

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getLocalthumburl() {
        return localthumburl;
    }

    public void setLocalthumburl(String localthumburl) {
        this.localthumburl = localthumburl;
    }

    public String getLocalurl() {
        return localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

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

    public boolean getIslisten() {
        return islisten;
    }

    public void setIslisten(boolean islisten) {
        this.islisten = islisten;
    }

    /**
     * progress is public, so it can also change directly without going through setProgress.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public long getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(long destroyTime) {
        this.destroyTime = destroyTime;
    }

    public int getOprType() {
        return oprType;
    }

    public void setOprType(int oprType) {
        this.oprType = oprType;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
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

    public int getSingleReadStatus() {
        return singleReadStatus;
    }

    public void setSingleReadStatus(int singleReadStatus) {
        this.singleReadStatus = singleReadStatus;
    }

    public int getSendFailType() {
        return sendFailType;
    }

    public void setSendFailType(int sendFailType) {
        this.sendFailType = sendFailType;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public long getReferenceMsgId() {
        return referenceMsgId;
    }

    public void setReferenceMsgId(long referenceMsgId) {
        this.referenceMsgId = referenceMsgId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTargets() {
        return targets;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Joins ids with commas and no spaces: [12, 34] gives "12,34" and a single id gives "12". Null
     * or empty input gives "" rather than null. A null element throws NullPointerException when it
     * is unboxed to long.
     */
    public String getTargetsBycontent(List<Long> arr) {
        if (null == arr || arr.size() == 0) {
            return "";
        }
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < arr.size(); i++) {
            long temp = arr.get(i);
            if (i == 0) {
                stringbuffer.append(temp);
            } else {
                stringbuffer.append(",");
                stringbuffer.append(temp);
            }
        }
        return stringbuffer.toString();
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

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Shallow copy through super.clone, so the lists and msgContent are shared between the copy
     * and the original, and a change to one list shows in both. If CloneNotSupportedException is
     * thrown, the stack trace is printed and null is returned, so callers must check for null.
     */
    @Override
    public Object clone() {
        MsgItemModel o = null;
        try {
            o = (MsgItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
