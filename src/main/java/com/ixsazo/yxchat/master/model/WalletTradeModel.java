package com.ixsazo.yxchat.master.model;

/**
 * Answer of the wallet trade list request (HttpService.getWalletTrades).
 */
public class WalletTradeModel {
}
