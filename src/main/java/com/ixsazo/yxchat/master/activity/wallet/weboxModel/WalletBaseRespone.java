package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Answer to /webox/clientToken/create: the token handed to the wallet SDK.
 */
public class WalletBaseRespone {
    private String token;

    public String getToken() {
        return token;
    }
}
