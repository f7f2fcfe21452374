package com.ixsazo.yxchat.gson.friend;

/**
 * Data of the burn-after-reading time request (HttpService.getDestroyTime): the private chat's
 * time in seconds, 0 when off.
 */
public class DestroyTime {
    private long destroyTime;

    public long getDestroyTime() {
        return destroyTime;
    }
}
