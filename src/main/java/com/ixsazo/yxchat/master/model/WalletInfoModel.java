/*
 * Holds one user's wallet record, stored through LitePal and serializable by Java. Apart from uid
 * and balance, every value, including statuses, ids and counts, is kept as a string that this
 * class never parses or checks. Accessors read and write fields directly, so null, empty and
 * repeated values pass through unchanged, and calls may come in any order. Status strings must be
 * compared with equals, because a == test compares references and can fail even when the text
 * matches.
 */
package com.ixsazo.yxchat.master.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field stops earlier serialized instances from being read back.
 */
public class WalletInfoModel extends LitePalSupport implements Serializable {
    /**
     * Plain long column, 0 until set; nothing here links it to uid in other wallet classes.
     */
    private long uid;
    private String status; // 钱包状态
    /**
     * The wallet and merchant ids are strings here, so numeric-looking values keep any leading
     * zeros and are compared as text.
     */
    private String walletId;
    private String merchantId;
    private String idCardRzStatus; // 实名认证状态
    private String operatorRzStatus;
    private String personRzStatus; // 本人认证状态
    private String requestId;
    private String merchantUserId;
    /**
     * A string rather than a boolean, so callers must compare it with the exact text the data
     * source uses.
     */
    private String setUpPasswrod; // 是否已设置支付密码
    private String idCardType;
    private String idCardNoDesc;
    private String mobileDesc;
    private String nameDesc;
    private String nickName;
    /**
     * Held as text like every other field except uid and balance, so any numeric comparison has to
     * parse it first.
     */
    private String riskScore;
    private String profession;
    private String accountType;
    /**
     * Held as text, so any counting or arithmetic must first parse it.
     */
    private String authTimes;
    /**
     * The only numeric amount in this class, a long defaulting to 0, so an unset balance reads the
     * same as a zero balance.
     */
    private long balance; // 余额
    private String createDateTime;
    private String walletStatus;

    /**
     * Kept as an opaque string that this class never derives from the other fields or compares
     * against them.
     */
    private String hmac;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getIdCardRzStatus() {
        return idCardRzStatus;
    }

    public void setIdCardRzStatus(String idCardRzStatus) {
        this.idCardRzStatus = idCardRzStatus;
    }

    public String getOperatorRzStatus() {
        return operatorRzStatus;
    }

    public void setOperatorRzStatus(String operatorRzStatus) {
        this.operatorRzStatus = operatorRzStatus;
    }

    public String getPersonRzStatus() {
        return personRzStatus;
    }

    public void setPersonRzStatus(String personRzStatus) {
        this.personRzStatus = personRzStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public String getSetUpPasswrod() {
        return setUpPasswrod;
    }

    public void setSetUpPasswrod(String setUpPasswrod) {
        this.setUpPasswrod = setUpPasswrod;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getIdCardNoDesc() {
        return idCardNoDesc;
    }

    public void setIdCardNoDesc(String idCardNoDesc) {
        this.idCardNoDesc = idCardNoDesc;
    }

    public String getMobileDesc() {
        return mobileDesc;
    }

    public void setMobileDesc(String mobileDesc) {
        this.mobileDesc = mobileDesc;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRiskScore() {
        return riskScore;
    }

    public void setRiskScore(String riskScore) {
        this.riskScore = riskScore;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAuthTimes() {
        return authTimes;
    }

    public void setAuthTimes(String authTimes) {
        this.authTimes = authTimes;
    }

    public long getBalance() {
        return balance;
    }

    /**
     * Stored as given; negative values are not rejected.
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getWalletStatus() {
        return walletStatus;
    }

    public void setWalletStatus(String walletStatus) {
        this.walletStatus = walletStatus;
    }

    public String getHmac() {
        return hmac;
    }

    /**
     * Setting other fields leaves this value untouched, and setting it changes nothing else.
     */
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
}
