package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Data of the answer to /webox/redPacket/grab; callers only check that it is present.
 */
public class GrabPacketModel {
}
