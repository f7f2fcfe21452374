package com.ixsazo.yxchat.gson.friend;

/**
 * Data of the burn-after-reading time request (HttpService.getDestroyTime).
 */
public class DestroyTime {
}
