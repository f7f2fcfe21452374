package com.ixsazo.yxchat.gson.friend;

/**
 * Data of answers that carry nothing the app reads (device registration, star, remark, card
 * unbinding, pay password, ...); callers only check that the request succeeded.
 */
public class CommonData {
}
