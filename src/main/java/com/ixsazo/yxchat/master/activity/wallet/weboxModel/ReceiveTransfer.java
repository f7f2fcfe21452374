package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Data of the answer to /webox/transfer/confirmReceive; callers only check that it is present.
 */
public class ReceiveTransfer {
}
