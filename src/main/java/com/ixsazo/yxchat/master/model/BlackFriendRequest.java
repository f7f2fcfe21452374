/*
 * Carries a list of BlackListModel entries as blackUsers, and the setter stores the given list
 * reference as is.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class BlackFriendRequest {
    private List<BlackListModel> blackUsers;

    public List<BlackListModel> getBlackUsers() {
        return blackUsers;
    }

    public void setBlackUsers(List<BlackListModel> blackUsers) {
        this.blackUsers = blackUsers;
    }
}
