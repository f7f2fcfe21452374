/*
 * Wraps the member list of one answer; getMembers returns null when nothing filled it.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

/**
 * Answer to /group/fetchMembers.
 */
public class MemberListModel {
    private List<GroupMemberModel> members;

    public List<GroupMemberModel> getMembers() {
        return members;
    }
}
