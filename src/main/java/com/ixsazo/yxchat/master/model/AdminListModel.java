/*
 * Wraps a list of GroupAdminModel entries under members, stored and returned as the same
 * reference.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class AdminListModel {


    private List<GroupAdminModel> members;

    public List<GroupAdminModel> getMembers() {
        return members;
    }

    public void setMembers(List<GroupAdminModel> members) {
        this.members = members;
    }
}
