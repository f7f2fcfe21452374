/*
 * Hands one string back to the caller, such as the password entered in WalletPayDialog.
 */
package com.ixsazo.yxchat.master.activity.wallet.dialog;

public interface StringCallBack {
    void callback(String tag);
}
