package com.ixsazo.yxchat.gson.friend;

/**
 * Data of the answer to /friend/addFriend; callers only check that the request succeeded.
 */
public class AddFriend {
}
