package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * State of one red packet as seen by the current user.
 */
public class RedPacketSummary {
    /** e.g. "SEND" (still open) or "SUCCESS" (all taken) */
    private String orderStatus;
    /** 0 = the current user has not taken a share yet */
    private int grabStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getGrabStatus() {
        return grabStatus;
    }
}
