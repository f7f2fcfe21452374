// Stand-in for the Ehking/Webox wallet SDK's com.ehking.sdk.wepay.net.bean.AuthType, which no
// registry here serves: the kinds of wallet action, passed by name to WalletPay.evoke.
package com.ehking.sdk.wepay.net.bean;

public enum AuthType {
    FIRSTSET_PASSWORD,
    ACCESS_SAFETY,
    ACCESS_CARDlIST,
    RECHARGE,
    REDPACKET,
    TRANSFER,
    WITHHOLDING
}
