/*
 * Holds a wallet query reply with the user's account, identity, risk, balance and three
 * certification statuses, all as strings. Because it extends LitePalSupport, an instance can also
 * be saved to and read from the local database through LitePal, which maps its fields to table
 * columns. Renaming or retyping a field therefore changes the stored schema as well as the
 * accessors. The getters and setters only assign and return values and never validate or convert
 * them.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import org.litepal.crud.LitePalSupport;

public class QueryWalletRespone extends LitePalSupport {

    private String requestId;
    private String merchantUserId;
    /**
     * The field is spelled setUpPasswrod, so its accessors are getSetUpPasswrod and
     * setSetUpPasswrod; any code or column mapping that matches by name must use this exact
     * spelling.
     */
    private String setUpPasswrod;
    /**
     * The hmac is kept as received; no method in this class computes or checks it.
     */
    private String hmac;
    private String walletStatus;
    private String idCardType;
    private String idCardNoDesc;
    private String mobileDesc;
    private String nameDesc;
    private String nickName;
    private String riskScore;
    private String profession;
    private String accountType;
    private String authTimes;
    /**
     * Balance is a string, so arithmetic or comparison needs the caller to parse it first, and a
     * missing value stays null rather than zero.
     */
    private String balance;
    private String createDateTime;
    /**
     * These three statuses are read and written only through their own accessors; none is derived
     * from walletStatus or from each other.
     */
    private String idCardRzStatus;//身份证认证状态
    private String operatorRzStatus;//运营商认证状态
    private String personRzStatus;//个人认证状态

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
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

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
}
