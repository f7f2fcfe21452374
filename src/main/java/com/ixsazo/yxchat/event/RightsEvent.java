package com.ixsazo.yxchat.event;

/**
 * A change of rights in a group. The type says what changed: "group_add_admin",
 * "group_del_admin" (uid is the member concerned), "group_admin_right_change",
 * "group_right_change" (right is the new group or admin rights) or
 * "group_exceptionaluser_change" (right is my new rights in the group).
 */
public class RightsEvent {

    private String type;
    /** The group the change belongs to. */
    private long gid;
    /** The member the change concerns; 0 when not set. */
    private long uid;
    /** The new rights value; 0 when not set. */
    private int right;

    public RightsEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
