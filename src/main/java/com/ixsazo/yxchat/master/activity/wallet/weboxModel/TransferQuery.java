/*
 * Read-only state of one transfer; every field is a string returned as stored, null when not set.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * State of one transfer (/webox/transfer/query).
 */
public class TransferQuery {
    /**
     * Status and order status are kept apart as given; nothing here compares them.
     */
    private String status;
    private String orderStatus;
    private String completeDateTime;
    private String debitDateTime;

    public String getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public String getDebitDateTime() {
        return debitDateTime;
    }
}
