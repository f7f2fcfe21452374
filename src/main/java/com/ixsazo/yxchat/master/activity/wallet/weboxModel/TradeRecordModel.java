package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.util.List;

/**
 * One page of wallet bills.
 */
public class TradeRecordModel {
    private List<TradeRecordItemModel> records;
    /** number of bills in all pages */
    private int total;

    public List<TradeRecordItemModel> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
