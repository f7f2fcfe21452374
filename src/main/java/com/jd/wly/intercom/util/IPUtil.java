package com.jd.wly.intercom.util;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Addresses of this device, shown on the call page.
 */
public class IPUtil {

    private static final String TAG = IPUtil.class.getSimpleName();

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or an empty string
     * when the device has none.
     */
    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            Log.e(TAG, "getLocalIPAddress", e);
        }
        return "";
    }
}
