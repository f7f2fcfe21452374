/*
 * Pairs one red packet with its list of receivers. Implementing Serializable lets the pair be
 * passed whole, but serialization only succeeds when the packet, the list and every receiver
 * object are serializable too.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.io.Serializable;
import java.util.List;

/**
 * 红包记录相应实体
 */

public class RedPacketDetailModel implements Serializable {
    private RedPacketModel redPacket;
    private List<RedPacketReceiverModel> receivers;


    public RedPacketModel getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketModel redPacket) {
        this.redPacket = redPacket;
    }

    public List<RedPacketReceiverModel> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<RedPacketReceiverModel> receivers) {
        this.receivers = receivers;
    }

}
