package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts the wallet reports about the device.
 */
public class YXNetUtil {

    /** The Wi-Fi hardware address, or the placeholder Android gives apps when it is hidden. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (!"wlan0".equals(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
