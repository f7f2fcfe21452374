package com.ixsazo.yxchat.adapter;

/**
 * Holds the callback of the blacklist rows, which BlackListAdapter takes and BlackListActivity
 * implements.
 */
public class BlackFriendListAdapter {

    /** Called when the user confirms removing a user from the blacklist. */
    public interface OnCheckBoxClickListener {
        void onCheckBoxClilk(String uid);
    }
}
