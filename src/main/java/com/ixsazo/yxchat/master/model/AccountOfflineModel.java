/*
 * Holds a single int count of offline months, which is zero until the setter runs.
 */
package com.ixsazo.yxchat.master.model;

public class AccountOfflineModel {

    private int offlineMonths;

    public int getOfflineMonths() {
        return offlineMonths;
    }

    public void setOfflineMonths(int offlineMonths) {
        this.offlineMonths = offlineMonths;
    }
}
