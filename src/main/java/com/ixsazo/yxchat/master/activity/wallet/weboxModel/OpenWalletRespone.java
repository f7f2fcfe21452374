package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Answer to /webox/wallet/create: the new wallet.
 */
public class OpenWalletRespone {
    private String walletId;

    public String getWalletId() {
        return walletId;
    }
}
