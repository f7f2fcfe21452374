package com.ixsazo.yxchat.gson.friend;

/**
 * Online state of one user (friend/fetchUserStatus).
 */
public class FriendStatus {
    /** "ONLINE" or "OFFLINE" */
    private String lineStatus;

    public String getLineStatus() {
        return lineStatus;
    }
}
