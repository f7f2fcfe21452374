package com.ixsazo.yxchat.master.model;

import java.util.List;

/**
 * Groups that the current user shares with another user.
 */
public class ContactCommonGroup {
    private List<GroupItemModel> groups;

    public List<GroupItemModel> getGroups() {
        return groups;
    }
}
