/*
 * Wraps a WalletTradeContentModel list named trades, which stays null until set; accessors pass
 * the reference through.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class RedSubTradeModel {
    /**
     * Without an access modifier this field is package-private, so other classes in this package
     * can read or replace it without the accessors.
     */
    List<WalletTradeContentModel> trades;

    public List<WalletTradeContentModel> getTrades() {
        return trades;
    }

    public void setTrades(List<WalletTradeContentModel> trades) {
        this.trades = trades;
    }
}
