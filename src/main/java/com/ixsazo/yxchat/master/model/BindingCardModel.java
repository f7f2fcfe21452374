/*
 * Serializable holder for one bound card record: wallet id, card type, bank id, card number,
 * holder name, area, branch, mobile, bind type and two long time values. Every member is a plain
 * getter or setter with no checks, so null strings and zero numbers pass through unchanged. The
 * only mapping rule is on bid, which Gson reads from and writes to the JSON key id. The other
 * fields use their own names as keys under Gson's default naming.
 */
package com.ixsazo.yxchat.master.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindingCardModel implements Serializable {

    /**
     * Renaming the Java field bid does not change its JSON key. Changing this annotation value
     * does change the key that bid is read from and written to.
     */
    @SerializedName("id")
    private long bid;
    private String idCard;
    private long walletId;
    private int cardType;
    private String bankId;
    private String cardArea;
    private String branchName;
    private String cardNum;
    private String userName;
    /**
     * addtime and updateTime are plain longs, and nothing here sets or checks their unit or their
     * order.
     */
    private long addtime;
    private long updateTime;
    private String cardMobile;
    private int bindType;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getWalletId() {
        return walletId;
    }

    public void setWalletId(long walletId) {
        this.walletId = walletId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCardArea() {
        return cardArea;
    }

    public void setCardArea(String cardArea) {
        this.cardArea = cardArea;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCardMobile() {
        return cardMobile;
    }

    public void setCardMobile(String cardMobile) {
        this.cardMobile = cardMobile;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }
}
