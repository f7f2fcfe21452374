package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import android.text.TextUtils;

/**
 * Query of the red packet bills of one month. Unset values are left out of the query.
 */
public class RedPacketBillRequest {
    private String tokenId;
    /** e.g. "2024-05" */
    private String queryMonth;
    private int page;
    private int size;
    private String direction;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getQueryMonth() {
        return queryMonth;
    }

    public void setQueryMonth(String queryMonth) {
        this.queryMonth = queryMonth;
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

    /**
     * Builds url plus a query string, like TradeStatRequest.getUrlByParam. url must not already
     * contain '?', and the values are appended as given.
     */
    public String getUrlByParam(String url) {
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?tokenId=").append(tokenId);
        if (!TextUtils.isEmpty(queryMonth)) {
            stringBuffer.append("&queryMonth=").append(queryMonth);
        }
        stringBuffer.append("&page=").append(page);
        stringBuffer.append("&size=").append(size);
        if (!TextUtils.isEmpty(direction)) {
            stringBuffer.append("&direction=").append(direction);
        }
        return stringBuffer.toString();
    }
}
