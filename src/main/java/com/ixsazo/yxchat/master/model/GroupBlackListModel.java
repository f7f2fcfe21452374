/*
 * Wraps a list of GroupBlackModel entries under members, which stays null until setMembers stores
 * one.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class GroupBlackListModel {


    private List<GroupBlackModel> members;

    public List<GroupBlackModel> getMembers() {
        return members;
    }

    public void setMembers(List<GroupBlackModel> members) {
        this.members = members;
    }
}
