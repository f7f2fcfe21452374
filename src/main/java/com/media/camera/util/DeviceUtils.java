package com.media.camera.util;

import android.os.Build;

/**
 * Facts about the phone that need no permission.
 */
public class DeviceUtils {

    /**
     * The phone's model name (Build.MODEL), sent as deviceSubType; "" when unknown.
     */
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
