/*
 * Holds the reply to a request that removes wallet records: request, merchant and wallet ids,
 * create and complete times, a status, the ids of records that were and were not removed, and an
 * hmac value. All are plain strings with getters and setters, and nothing here checks or parses
 * them.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

public class DeleteRecordRespone {

    private String requestId;
    private String merchantId;
    private String walletId;
    private String completeDateTime;
    private String createDateTime;
    private String status;
    /**
     * Success and failure ids are each one string rather than a list, so any splitting into single
     * ids falls to the caller; each value stays null until its setter is called.
     */
    private String successRecordIds;
    private String failRecordIds;
    private String hmac;

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public void setCompleteDateTime(String completeDateTime) {
        this.completeDateTime = completeDateTime;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getFailRecordIds() {
        return failRecordIds;
    }

    public void setFailRecordIds(String failRecordIds) {
        this.failRecordIds = failRecordIds;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSuccessRecordIds() {
        return successRecordIds;
    }

    public void setSuccessRecordIds(String successRecordIds) {
        this.successRecordIds = successRecordIds;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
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
}
