/*
 * Request body for binding a bank card, filled field by field through setters; it has no getters,
 * so its values are read only from the fields themselves.
 */
package com.ixsazo.yxchat.master.model;

/**
 * Body of POST /wallet/cards (bind a bank card).
 */
public class BindingBankCardParam {
    /**
     * Left at 0 unless setCardType is called, as bindType is; the string fields stay null when
     * unset.
     */
    private int cardType;
    private String bankId;
    private String idCard;
    private String bankName;
    private String cardNum;
    private String userName;
    private String cardMobile;
    private int bindType;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCardMobile(String cardMobile) {
        this.cardMobile = cardMobile;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }
}
