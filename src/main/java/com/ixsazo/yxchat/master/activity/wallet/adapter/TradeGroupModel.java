/*
 * Pairs a timestamp string, used as the grouping key, with the trade contents listed under it.
 */
package com.ixsazo.yxchat.master.activity.wallet.adapter;

import com.ixsazo.yxchat.master.model.WalletTradeContentModel;

/**
 *
 * 基于日期分组的model
 */
public class TradeGroupModel {

    /**
     * Compared with equals in WalletTradeAdapter, so rows with equal strings share one group.
     */
    private String timestamp;
    private WalletTradeContentModel tradeContents;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public WalletTradeContentModel getTradeContents() {
        return tradeContents;
    }

    public void setTradeContents(WalletTradeContentModel tradeContents) {
        this.tradeContents = tradeContents;
    }

}
