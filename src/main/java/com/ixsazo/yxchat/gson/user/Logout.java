package com.ixsazo.yxchat.gson.user;

/**
 * Data of the answer to /user/logout; callers only check that the request succeeded.
 */
public class Logout {
}
