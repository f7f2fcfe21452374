package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.util.List;

/**
 * One page of wallet bills.
 */
public class TradeRecordModel {
    private List<TradeRecordItemModel> records;
    /** the size of a full page: a page holding this many bills may have more after it */
    private int total;

    public List<TradeRecordItemModel> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
