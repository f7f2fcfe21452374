/*
 * Holds one wallet top-up record, meant for Gson, whose JSON "id" feeds tradeId. Every field is a
 * plain value with direct accessors and no checks, so ints default to 0 and strings to null when
 * absent from the input. Id and owner fields are longs, while amounts, flags and times are ints.
 */
package com.ixsazo.yxchat.master.model;

import com.google.gson.annotations.SerializedName;

public class WalletTopupModel {
    /**
     * Gson reads and writes this field only under the key "id", so input keyed "tradeId" is
     * ignored and output shows "id".
     */
    @SerializedName("id") private long tradeId;
    private long walletId;
    private long uid;
    /**
     * An int, unlike tradeId, so a parent id above 2147483647 does not fit.
     */
    private int parentId;
    private String flowType; // 交易流水类型
    /**
     * The int state and the finished flag below are independent fields; nothing here keeps them
     * consistent.
     */
    private int state; // 状态
    private int finished;
    /**
     * Int amount, unlike the long balance in WalletInfoModel, so it tops out at 2147483647.
     */
    private int cash; // 金额
    private String tradeType; // 交易类型
    /**
     * An int, so a JSON number beyond 2147483647 cannot be read into this field.
     */
    private int addtime;
    /**
     * Same int range limit as addtime; no relation between the two is enforced.
     */
    private int expireTime; // 充值订单失效时间
    private String remark;
    /**
     * A string, unlike the long tradeId, so it holds any id text unchanged.
     */
    private String outTradeId;

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public long getWalletId() {
        return walletId;
    }

    public void setWalletId(long walletId) {
        this.walletId = walletId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    /**
     * Stored unchecked, so 0 or a value earlier than addtime is accepted.
     */
    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }
}
