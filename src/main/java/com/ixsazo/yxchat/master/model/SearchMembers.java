/*
 * Wraps a ContactModel list in members, null until set; accessors return and store that same
 * reference.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class SearchMembers {
    private List<ContactModel> members;

    public List<ContactModel> getMembers() {
        return members;
    }

    public void setMembers(List<ContactModel> members) {
        this.members = members;
    }
}
