/*
 * Carries the token, trade id and query type for a red packet lookup as strings; unlike
 * TradeStatRequest it builds no URL, so callers place these values themselves.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

/**
 * 红包查询参数
 */

public class RedPacketRequest {
    private String tokenId;
    private String tradeId;
    private String queryType;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
