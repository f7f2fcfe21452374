package com.ixsazo.yxchat.gson.friend;

/**
 * Data of the login answers that are parsed as a friend list; callers only check success.
 */
public class FriendList {
}
