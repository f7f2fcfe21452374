package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * Answer to /webox/transfer/create: what the wallet SDK needs to pay a transfer.
 */
public class TransferModel {
    private String merchantId;
    private String walletId;
    private String token;
    /** order id of the payment; for a transfer it is also its trade id */
    private String requestId;

    public String getMerchantId() {
        return merchantId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getToken() {
        return token;
    }

    public String getRequestId() {
        return requestId;
    }
}
