/*
 * Holds one month's trade totals as a direction, a month label, a count kept as a string and an
 * amount kept as an int, so an unset amount reads 0 while the other three read null.
 */
package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

public class MonthItemModel {

    private String totalCount;
    private int totalAmount;
    private String direction;
    private String tradeMonth;



    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }
}
