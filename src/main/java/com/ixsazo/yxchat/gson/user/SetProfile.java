package com.ixsazo.yxchat.gson.user;

/**
 * Data of the answers to profile, privacy and account changes; callers only check that the
 * request succeeded.
 */
public class SetProfile {
}
