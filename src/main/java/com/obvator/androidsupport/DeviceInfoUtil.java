/*
 * Device facts sent with the SDK init.
 */
package com.obvator.androidsupport;

import android.os.Build;

public class DeviceInfoUtil {
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
