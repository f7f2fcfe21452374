/*
 * Request parameters for deleting messages: recipient id and type, private flag, delete type,
 * token, and two lists of message ids split into sent and received. setDeleteMsgs fills both id
 * lists from message models in one pass and replaces any lists set earlier through the plain
 * setters.
 */
package com.ixsazo.yxchat.master.model;

import java.util.ArrayList;
import java.util.List;

public class DeleteOtherMsgParams {
    private long recId;
    private int recType;
    private int isPrivate;
    private int delType;
    private List<Long> sendMsgIds;
    private List<Long> recvMsgIds;
    private String tokenId;

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public List<Long> getSendMsgIds() {
        return sendMsgIds;
    }

    public void setSendMsgIds(List<Long> sendMsgIds) {
        this.sendMsgIds = sendMsgIds;
    }

    public List<Long> getRecvMsgIds() {
        return recvMsgIds;
    }

    public void setRecvMsgIds(List<Long> recvMsgIds) {
        this.recvMsgIds = recvMsgIds;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Group messages always go to recvMsgIds, whatever their directType. For other messages,
     * directType 0 goes to the received list and any other value goes to the sent list. Example: a
     * group message with directType 1, a single message with 0 and one with 1 give recv [m1, m2]
     * and send [m3]. An empty list gives two empty lists, never null, and a null list throws
     * NullPointerException.
     */
    public void setDeleteMsgs(List<MsgItemModel> msgs){
        List<Long> sendMsgIds = new ArrayList<>();
        List<Long> recvMsgIds = new ArrayList<>();
        for (MsgItemModel msgItemModel : msgs){
            if (msgItemModel.isGroup()){
                recvMsgIds.add(msgItemModel.getMsgId());
                continue;
            }
            if (msgItemModel.getDirectType() == 0){
                recvMsgIds.add(msgItemModel.getMsgId());
            }else {
                sendMsgIds.add(msgItemModel.getMsgId());
            }
        }
        setSendMsgIds(sendMsgIds);
        setRecvMsgIds(recvMsgIds);
    }
}
