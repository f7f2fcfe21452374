package com.ixsazo.yxchat.gson.group;

/**
 * Data of the answer to /group/changeSetting; callers only check that the request succeeded.
 */
public class SetGroupProfile {
}
