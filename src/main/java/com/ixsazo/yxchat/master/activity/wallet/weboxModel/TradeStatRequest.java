/*
 * Carries the token, trade type and month range for a trade statistics query and turns them into a
 * GET URL.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import android.text.TextUtils;

/**
 * 交易统计请求参数
 */

public class TradeStatRequest {
    private String tokenId;
    private String tradeType;
    private String startQueryMonth;//统计周期-月起始
    private String endQueryMonth;//统计周期-月结束

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getStartQueryMonth() {
        return startQueryMonth;
    }

    public void setStartQueryMonth(String startQueryMonth) {
        this.startQueryMonth = startQueryMonth;
    }

    public String getEndQueryMonth() {
        return endQueryMonth;
    }

    public void setEndQueryMonth(String endQueryMonth) {
        this.endQueryMonth = endQueryMonth;
    }

    /**
     * Appends a query string to url, so url should not already contain one. Values are appended as
     * they are, and a null token or month becomes the text "null". Example: url "base", token "t",
     * months "s" and "e" and an empty trade type give
     * base?tokenId=t&startQueryMonth=s&endQueryMonth=e.
     */
    public String getUrlByParam(String url) {
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?tokenId=");
        stringBuffer.append(tokenId);

        stringBuffer.append("&startQueryMonth=");
        stringBuffer.append(startQueryMonth);

        stringBuffer.append("&endQueryMonth=");
        stringBuffer.append(endQueryMonth);

        // 交易类型为空时不带该参数
        if(!TextUtils.isEmpty(tradeType)){
            stringBuffer.append("&tradeType=");
            stringBuffer.append(tradeType);
        }

        return stringBuffer.toString();
    }
}
