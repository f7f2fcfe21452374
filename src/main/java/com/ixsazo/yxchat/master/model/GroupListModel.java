/*
 * Holds the info list of GroupItemModel entries, and getInfo returns exactly the list last passed
 * in.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class GroupListModel {
    /**
     * 群列表
     */
    private List<GroupItemModel> info;

    public List<GroupItemModel> getInfo() {
        return info;
    }

    public void setInfo(List<GroupItemModel> info) {
        this.info = info;
    }
}
