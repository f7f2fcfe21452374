package com.ixsazo.yxchat.master.model;

/**
 * One wallet trade as listed by the wallet trade requests.
 */
public class WalletTradeContentModel {
}
