package com.ixsazo.yxchat.gson.friend;

/**
 * Data of the answer to blacklist/addToBlackList; callers only check that the request succeeded.
 */
public class AddToBlackList {
}
