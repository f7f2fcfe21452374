package com.ixsazo.yxchat.master.model;

/**
 * Valid-from time of the current QR code; 0 or less means none was made yet.
 */
public class CodeTimeModel {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
