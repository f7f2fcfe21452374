package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Red packet totals of one direction.
 */
public class TotalStatisticsModel {
    /** "INCREASE" (received) or "DECREASE" (sent) */
    private String direction;
    /** in fen */
    private long totalAmount;
    private int totalCount;

    public String getDirection() {
        return direction;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
