/*
 * Wraps a RightsModel list in members, null until set; accessors return and store that same
 * reference.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class RightsListModel {
    private List<RightsModel> members;

    public List<RightsModel> getMembers() {
        return members;
    }

    public void setMembers(List<RightsModel> members) {
        this.members = members;
    }
}
