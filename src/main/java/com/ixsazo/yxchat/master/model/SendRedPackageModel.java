/*
 * Mutable holder of eight values: ints, a long id, a text string and a list of long targets.
 * Accessors read and write fields directly with no checks, so each value leaves exactly as it was
 * set.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class SendRedPackageModel {
    /**
     * Every int field here defaults to 0 when never set, so 0 cannot be told apart from an unset
     * value.
     */
    private int recType;
    /**
     * As an int, cash holds at most 2147483647; a larger amount overflows to a negative number
     * before it is set.
     */
    private int cash;
    private long recId;
    private int num;
    private String textMsg;
    private int isPrivate;
    /**
     * Null until setTargets is called; the list is kept by reference, so later changes to the
     * caller's list show up here.
     */
    private List<Long> targets;

    private int packetType;

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public List<Long> getTargets() {
        return targets;
    }

    /**
     * Stores the caller's list itself, not a copy, and accepts null.
     */
    public void setTargets(List<Long> targets) {
        this.targets = targets;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }
}
