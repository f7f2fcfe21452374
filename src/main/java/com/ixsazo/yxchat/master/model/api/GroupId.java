package com.ixsazo.yxchat.master.model.api;

/**
 * Answer to /group/addMember: the group that was created or joined.
 */
public class GroupId {
    private String gid;

    public String getGid() {
        return gid;
    }
}
