package com.ixsazo.yxchat.master.model;

/**
 * Answer of the wallet trade state request (HttpService.getWalletTradeState).
 */
public class WalletTradeState {
}
