/*
 * Read-only holder of one wallet bill; the class has no setters and no logic, and each getter
 * returns its field as stored, so a string field left unset reads as null and a number as 0.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * One wallet bill. Amounts are in fen.
 */
public class TradeRecordItemModel {
    private String tradeRecordId;
    private String requestId;
    /** order id of the trade this bill belongs to (e.g. the red packet of a refund) */
    private String oriRequestId;
    private String tradeType;
    /** "INCREASE" or "DECREASE" */
    private String direction;
    /**
     * A long count of fen avoids rounding that a floating amount would bring; 1234 is 12.34 yuan.
     */
    private long amount;
    private String orderStatus;
    private String completeDateTime;
    private String finalDateTime;
    /**
     * Both red packet counts read 0 when never set.
     */
    private int redPacketCount;
    private int redPacketReceiveCount;
    private String paymentType;
    private String refundType;
    private String remark;
    private String serialNumber;
    private String bankName;
    /**
     * Kept as a string, so leading zeros and any masking characters stay as given.
     */
    private String bankCardNumber;
    private String productInfo;

    /**
     * None of the getters derive or check anything; callers must handle null strings themselves.
     */
    public String getTradeRecordId() {
        return tradeRecordId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getOriRequestId() {
        return oriRequestId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getDirection() {
        return direction;
    }

    public long getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public String getFinalDateTime() {
        return finalDateTime;
    }

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public int getRedPacketReceiveCount() {
        return redPacketReceiveCount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getProductInfo() {
        return productInfo;
    }
}
