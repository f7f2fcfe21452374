/*
 * Query of the wallet bills: the setters fill the fields, and getUrlByParam turns them into a GET
 * url with a query string.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import android.text.TextUtils;

/**
 * Query of the wallet bills. Unset values are left out of the query.
 */
public class TradeRecordRequest {
    /**
     * The first value in every query, so the url always starts with ?tokenId=.
     */
    private String tokenId;
    private String startDateTime;
    private String endDateTime;
    /**
     * Page and size are ints and always sent, so an unset page or size goes out as 0.
     */
    private int page;
    private int size;
    private String direction;
    private String tradeId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * Builds url plus a query string, like TradeStatRequest.getUrlByParam. url must not already
     * contain '?', and the values are appended as given.
     */
    public String getUrlByParam(String url) {
        // The buffer starts with the base url, and every parameter is appended after it in a fixed
        // order.
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?tokenId=").append(tokenId);
        // Each string filter is left out when null or empty; tokenId, page and size always appear.
        if (!TextUtils.isEmpty(startDateTime)) {
            stringBuffer.append("&startDateTime=").append(startDateTime);
        }
        if (!TextUtils.isEmpty(endDateTime)) {
            stringBuffer.append("&endDateTime=").append(endDateTime);
        }
        stringBuffer.append("&page=").append(page);
        stringBuffer.append("&size=").append(size);
        if (!TextUtils.isEmpty(direction)) {
            stringBuffer.append("&direction=").append(direction);
        }
        if (!TextUtils.isEmpty(tradeId)) {
            stringBuffer.append("&tradeId=").append(tradeId);
        }
        // Example: base /bills, tokenId t1, page 1, size 20, direction INCREASE and no dates or
        // tradeId give /bills?tokenId=t1&page=1&size=20&direction=INCREASE.
        return stringBuffer.toString();
    }
}
