package com.ixsazo.yxchat.utils;

import java.text.DecimalFormat;

/**
 * Human-readable data sizes.
 */
public class TextFormater {

    /** Bytes as "512B", "1.5KB", "2.25MB" or "1.02GB" (up to two decimals). */
    public static String getDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
