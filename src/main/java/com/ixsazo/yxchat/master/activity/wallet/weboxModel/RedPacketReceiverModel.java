package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.io.Serializable;

/**
 * One taken share of a red packet.
 */
public class RedPacketReceiverModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    /** amount in fen, as digits */
    private String amount;
    private String completeDateTime;

    public long getUid() {
        return uid;
    }

    public String getAmount() {
        return amount;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }
}
