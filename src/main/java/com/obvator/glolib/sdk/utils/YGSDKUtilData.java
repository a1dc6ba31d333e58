/*
 * Values shared across the SDK at runtime.
 */
package com.obvator.glolib.sdk.utils;

public class YGSDKUtilData {
    /**
     * AppsFlyer UID, set by YGSDKApplication and read by YGSDK.getAFUID.
     */
    public static String AFID;
}
