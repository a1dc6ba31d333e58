/*
 * The SDK's logging: hands each message on to android.util.Log with the caller's tag.
 */
package com.obvator.glolib.sdk.utils;

import android.util.Log;

public class Alog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
