package com.ixsazo.yxchat.master.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends that are online now.
 */
public class FriendOnlineModel {
    /** uids */
    private ArrayList<Long> friendList;

    public ArrayList<Long> getFriendList() {
        return friendList;
    }
}
