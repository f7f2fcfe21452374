package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.io.Serializable;

/**
 * The red packet part of RedPacketDetailModel. Amounts are in fen.
 */
public class RedPacketModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tradeId;
    /** "SUCCESS" once every share is taken */
    private String status;
    private long sendUid;
    /** total amount */
    private long cash;
    /** number of shares */
    private int num;
    /** receiver of the largest share */
    private long luckyUid;
    /** seconds it took until every share was taken */
    private int costTime;

    public String getTradeId() {
        return tradeId;
    }

    public String getStatus() {
        return status;
    }

    public long getSendUid() {
        return sendUid;
    }

    public long getCash() {
        return cash;
    }

    public int getNum() {
        return num;
    }

    public long getLuckyUid() {
        return luckyUid;
    }

    public int getCostTime() {
        return costTime;
    }
}
