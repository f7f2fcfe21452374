package com.ixsazo.yxchat.master.activity.wallet.weboxModel;

import java.util.List;

/**
 * Answer of the trade statistics request (see TradeStatRequest).
 */
public class TradeStatModel {
    private List<TotalStatisticsModel> totalStatistics;

    public List<TotalStatisticsModel> getTotalStatistics() {
        return totalStatistics;
    }
}
